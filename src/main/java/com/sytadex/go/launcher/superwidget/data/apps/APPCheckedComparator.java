/*
 * Orders app items with checked ones first, then alphabetically by app name ignoring case within
 * each group.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import java.util.Comparator;

public class APPCheckedComparator implements Comparator<APPItem> {

	@Override
	public int compare(APPItem lhs, APPItem rhs) {
		return lhs.mIsChecked == rhs.mIsChecked ? lhs.mAPPName.compareToIgnoreCase(rhs.mAPPName)
				: (lhs.mIsChecked ? -1 : (rhs.mIsChecked ? 1 : 0));
	}

}
