package com.sytadex.go.launcher.superwidget.util;

import android.graphics.Paint;

/**
 * <br>文字过长处理类
 *
 */
public class TextEllipsizer {
	/**
	 * @param title title的文字
	 * @param maxWidth 最大的宽度
	 * @param paint 画笔
	 * @return String
	 * title用画笔算出宽度如果比设置的宽度要长就截短并加上"..."
	 */
	public static String ellipsize(String title, int maxWidth, Paint paint) {
		String str = "";
		if (title == null) {
			return str;
		}

		int minus = title.length() / 5 + 1;
		int start = title.length() - minus;
		str = title;
		while (paint.measureText(str) > maxWidth && start > 0) {
			str = str.substring(0, start);
			start -= minus;
		}

		if (!str.equals(title)) {
			str += "...";
		}
		return str;
	}

	/**
	 * @param title
	 * @param maxWidth
	 * @param paint
	 * @param suffix 最后结尾增加的标点
	 * @return
	 * 截短后以指定的结尾代替"..."
	 */
	public static String ellipsizeWithSuffix(String title, int maxWidth, Paint paint, String suffix) {
		String str = "";
		if (title == null) {
			return str;
		}

		int minus = 1;
		int start = title.length() - 2;
		str = title;
		while (paint.measureText(str) > maxWidth && start > 0) {
			str = title.substring(0, start);
			start -= minus;
		}

		if (!str.equals(title)) {
			str += suffix;
		}
		return str;
	}
}
