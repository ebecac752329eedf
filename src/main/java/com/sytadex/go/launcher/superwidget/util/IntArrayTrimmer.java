/*
 * Copies the run of positive values at the start of an array, stopping at the first zero or
 * negative value and keeping at most eight. For example, {5, 3, 0, 7} gives {5, 3}.
 */
package com.sytadex.go.launcher.superwidget.util;

/**
 * <br>
 * 类描述: 将过长的数组截取前面大于0的部分，最多8个
 */
public class IntArrayTrimmer {
	private static final int MAX_ID_COUNT = 8;

	public static int[] takeLeadingPositives(int[] iconIds) {
		int count = 0;
		for (int iconId : iconIds) {
			if (iconId > 0) {
				count++;
			} else {
				break;
			}
		}
		count = count <= MAX_ID_COUNT ? count : MAX_ID_COUNT;
		int[] dest = new int[count];
		for (int k = 0; k < count; k++) {
			dest[k] = iconIds[k];
		}
		return dest;
	}
}
