/*
 * Orders app items by ascending stored index; if either item is null, they compare as equal.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import java.util.Comparator;

public class APPIndexComparator implements Comparator<APPItem> {

	@Override
	public int compare(APPItem lhs, APPItem rhs) {
		return (lhs != null && rhs != null) ? (lhs.mIndex > rhs.mIndex ? 1 : (lhs.mIndex < rhs.mIndex ? -1 : 0)) : 0;
	}
}
