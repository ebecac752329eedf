/*
 * Fills an InfoField's pinyin list and sort key through PinyinConverter, and ignores a null field.
 */
package com.sytadex.go.launcher.superwidget.util;

import com.sytadex.go.launcher.superwidget.data.call.InfoField;

/**
 * <br>类描述: 为InfoField填写拼音
 */
public class FieldPinyinUtils {
	public static void addPinyin(InfoField infoField) {
		if (infoField != null) {
			PinyinConverter.buildPinyinList(infoField);
		}
	}
}
