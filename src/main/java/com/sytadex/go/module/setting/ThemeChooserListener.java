/*
 * Handles a pick in the theme dialog: it maps the item position to a theme id, then stores the id,
 * switches the theme and refreshes the activity's theme row.
 */
package com.sytadex.go.module.setting;

import android.content.DialogInterface;

import com.sytadex.go.launcher.superwidget.theme.ThemeManager;

class ThemeChooserListener implements DialogInterface.OnClickListener {

	final TouchHelperSettingActivity activity;

	ThemeChooserListener(TouchHelperSettingActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String id = null;

		// Positions follow showThemeDialog's item order; any other position leaves id null.
		if (which == 0) {
			id = "com.sytadex.go.launcher.superwidget.theme.default";
		} else if (which == 1) {
			id = "com.sytadex.go.launcher.superwidget.theme.wp8";
		}
		if (id != activity.currentThemeId) {
			activity.settings.setThemeName(id);

			activity.currentThemeId = id;

			ThemeManager.getInstance().switchTheme(activity.currentThemeId);

			activity.refreshThemeDisplay();
		}
	}
}
