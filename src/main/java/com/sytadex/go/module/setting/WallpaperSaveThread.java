/*
 * Named thread that reloads the wallpaper through the activity's ContentRegistry with the
 * application context, keeping that work off the UI thread.
 */
package com.sytadex.go.module.setting;

class WallpaperSaveThread extends Thread {
	final TouchHelperSettingActivity activity;

	WallpaperSaveThread(TouchHelperSettingActivity activity, String threadName) {
		super(threadName);
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contentRegistry.loadWallpaper(
				activity.getApplicationContext(), true);
	}
}
