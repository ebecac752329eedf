/*
 * Compares int arrays element by element and string lists as multisets; either method returns
 * false whenever either argument is null, even when both are.
 */
package com.sytadex.go.launcher.superwidget.utils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * array's comparator
 */
public class ArrayComparator {
	public static boolean isEqual(int[] leftArray, int[] rightArray) {
		boolean isEqual = false;
		if (leftArray != null && rightArray != null) {
			if (leftArray.length == rightArray.length) {
				isEqual = true;
				for (int i = 0, length = leftArray.length; i < length; i++) {
					if (leftArray[i] != rightArray[i]) {
						isEqual = false;
						break;
					}
				}
			}
		}

		return isEqual;
	}

	public static boolean isEqual(List<String> listOne, List<String> listTwo) {
		boolean isEqual = false;
		if (null != listOne && null != listTwo) {
			if (listOne.size() == listTwo.size()) {
				isEqual = true;
				for (String one : listOne) {
					// Order is ignored because only per-element counts are compared: [a, b, a]
					// equals [a, a, b] but not [a, b, b], since the count of "a" differs.
					if (Collections.frequency(listOne, one) != Collections.frequency(listTwo, one)) {
						isEqual = false;
						break;
					}
				}
			}
		}
		return isEqual;
	}

}
