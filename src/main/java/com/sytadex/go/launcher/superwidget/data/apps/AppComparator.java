/*
 * Orders AppShortcut items with selected apps before unselected ones and, within each group,
 * alphabetically by label ignoring case.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import java.util.Comparator;

public class AppComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareApps((AppShortcut) lhs, (AppShortcut) rhs);
	}
	
	public int compareApps(AppShortcut app1, AppShortcut app2) {
		if (app1.selected == app2.selected) {
			// Both labels must be non-null here.
			return app1.label.compareToIgnoreCase(app2.label);
		} else {
			// Here exactly one of the two is selected, and that one sorts first.
			return app1.selected ? -1 : (app2.selected ? 1 : 0); 
		}
	}
}
