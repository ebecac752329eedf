package com.sytadex.go.launcher.superwidget.theme;

import java.util.List;

/**
 * theme scan listener
 */
public interface OnThemeScanListener {
	/**
	 * scan one theme finish
	 * @param themeInfo theme info
	 */
	void onThemeScaning(ThemeInfo themeInfo);
	/**
	 * scan all theme finished
	 * @param themeInfos the installed themes list
	 */
	void onAllScanFinished(List<ThemeInfo> themeInfos);
}
