/*
 * Converts a field's text to pinyin with the Hanzi2Pinyin library. It stores a list of candidate
 * readings for each character and appends to the field's sort key.
 */
package com.sytadex.go.launcher.superwidget.util;

import com.sytadex.go.launcher.superwidget.data.call.InfoField;
import com.jb.util.pylib.Hanzi2Pinyin;

import java.util.ArrayList;

/**
 * 汉字转化成拼音
 */
public class PinyinConverter {
	public static String[] getPinyin(char ch) {
		return lookupPinyin(ch);
	}

	private static String[] lookupPinyin(char ch) {
		Hanzi2Pinyin hanzi2Pinyin = Hanzi2Pinyin.getInstance();
		// Returns null when the library provides no instance.
		return hanzi2Pinyin == null ? null : hanzi2Pinyin.getPinyin(ch);
	}
	
	public static ArrayList buildPinyinList(InfoField infoField) {
		return fillPinyinList(infoField);
	}
	/**
	 * @param infoField
	 * 填写拼音
	 */
	private static ArrayList fillPinyinList(InfoField infoField) {
		final String value = infoField.mValue;
		final ArrayList accumulator = new ArrayList();
		final int len = value.length();
		for (int i = 0; i < len; i++) {
			char c = value.charAt(i);
			// Characters in this CJK range add their readings, and the sort key gets the first
			// reading followed by the character itself. Characters with no reading are skipped
			// entirely. Other characters are lowercased and added as one-item arrays.
			if (c >= '\u4e00' && c <= '\u9fa5') {
				String pinyins[] = getPinyin(c);
				if (pinyins == null) {
					// We got no pinyin for this char
				} else {
					accumulator.add(pinyins);
					//add pinyin
					infoField.mSortKey += pinyins[0];
					infoField.mSortKey += c;
				}
			} else {
				String c2 = value.substring(i, i + 1).toLowerCase();
				accumulator.add(new String[] { c2 });
				//add non-Chinese character
				infoField.mSortKey += c2;
			}
		}
		infoField.mPyList = accumulator;
		return accumulator;
	}
}
