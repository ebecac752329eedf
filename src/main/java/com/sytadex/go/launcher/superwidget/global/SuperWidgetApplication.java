/*
 * On create it seeds settings, creates the crashReporter object, publishes itself as the static
 * instance and starts analytics on a separate thread. The handler and analytics fields are
 * package-visible so AnalyticsThread and AppHandler can share them.
 */
package com.sytadex.go.launcher.superwidget.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.sytadex.go.launcher.superwidget.data.SQLiteManager;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;

public class SuperWidgetApplication extends Application {
	Handler handler = new AppHandler(this);
	com.sytadex.utils.analytic.AnalyticsClient analytics;
	private org.acra.a crashReporter;
	
	private static SuperWidgetApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		initSettings(getApplicationContext());
		crashReporter = new org.acra.a();
		crashReporter.a(getApplicationContext());

		// getInstance and getContext return null until this line has run, so code reached earlier
		// in onCreate cannot rely on them.
		setInstance(this);
		startAnalytics();
	}
	
	private void initSettings(Context ctx) {
		SettingsManager settings = SettingsManager.getInstance(ctx);
		// 如果是首次运行，要把默认主题设置上
		if (!SQLiteManager.databaseExists(ctx)) {
			settings.setThemeName("com.sytadex.go.launcher.superwidget.theme.wp8");
		}
		int version = settings.getSavedVersion();
		// A saved version of 0 or below means none has been stored yet, so the current database
		// version is recorded.
		if (version <= 0) {
			settings.setSavedVersion(SQLiteManager.getVersion());
		}
	}
	
	public static SuperWidgetApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}
	
	public void startAnalytics() {
		AnalyticsThread task = new AnalyticsThread(this);
		task.start();
	}
	
	private static void setInstance(SuperWidgetApplication app) {
		instance = app;
	}
}
