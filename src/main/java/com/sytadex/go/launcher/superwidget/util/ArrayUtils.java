/*
 * Compares int arrays element by element, and lists by how often each item occurs, ignoring order.
 * Both return false for a null argument or a length mismatch.
 */
package com.sytadex.go.launcher.superwidget.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <br>
 * 类描述:判断2个数组是否相同
 */
public class ArrayUtils {
	/**
	 * [判断是否两个int数组是相同的]
	 */
	public static boolean sameIntArrays(int[] a1, int[] a2) {
		if (a1 == null || a2 == null || a1.length != a2.length) {
			return false;
		}
		int length = a1.length;
		for (int i = 0; i < length; i++) {
			if (a1[i] != a2[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * [判断2个String的list内容是否完全相同 并不要求在同一个位置上]
	 */
	public static boolean sameListItems(List l1, List l2) {
		if (l1 == null || l2 == null || l1.size() != l2.size()) {
			return false;
		}
		for (Iterator it = l1.iterator(); it.hasNext();) {
			Object item = it.next();
			// Counting in both lists makes duplicates matter: [a, a, b] and [a, b, b] have the
			// same size, but the counts of a differ, so the result is false.
			if (Collections.frequency(l1, item) != Collections.frequency(l2, item)) {
				return false;
			}
		}
		return true;
	}
}
