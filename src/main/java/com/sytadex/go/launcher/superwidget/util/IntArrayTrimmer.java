package com.sytadex.go.launcher.superwidget.util;

/**
 * <br>
 * 类描述: 将过长的数组截取前面大于0的部分，最多8个
 */
public class IntArrayTrimmer {
	private static final int MAX_ID_COUNT = 8;

	public static int[] takeLeadingPositives(int[] iconIds) {
		int i = 0;
		for (int iter : iconIds) {
			if (iter > 0) {
				i++;
			} else {
				break;
			}
		}
		i = i <= MAX_ID_COUNT ? i : MAX_ID_COUNT;
		int[] dest = new int[i];
		for (int k = 0; k < i; k++) {
			dest[k] = iconIds[k];
		}
		return dest;
	}
}
