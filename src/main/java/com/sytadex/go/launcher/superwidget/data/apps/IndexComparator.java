/*
 * Orders AppShortcut objects by ascending index; a null on either side compares as equal.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import java.util.Comparator;

public class IndexComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareApps((AppShortcut) lhs, (AppShortcut) rhs);
	}
	
	public int compareApps(AppShortcut app1, AppShortcut app2) {
		int result = 0;
		if (app1 != null && app2 != null) {
			if (app1.index > app2.index) {
				result = 1;
			} else if (app1.index < app2.index) {
				result = -1;
			}
		}
		return result;
	}
}
