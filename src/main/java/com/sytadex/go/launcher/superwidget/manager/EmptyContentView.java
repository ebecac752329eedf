/*
 * A blank View that meets the SuperWidgetContent contract while every lifecycle and result
 * callback does nothing. Its only state is the notification-shown flag, which starts false and is
 * read and written directly.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytadex.go.launcher.superwidget.SuperWidgetContent;

/**
 * 未知主题时的空内容：不显示任何东西，生命周期方法都不做事
 */
public class EmptyContentView extends View implements SuperWidgetContent {
	private boolean notificationShown;

	public EmptyContentView(Context context) {
		super(context);
	}

	@Override
	public void attach(Activity activity) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String getThemeName() {
		// Callers get null as the theme name from this content.
		return null;
	}

	@Override
	public void release() {
	}

	@Override
	public boolean isNotificationShown() {
		return notificationShown;
	}

	@Override
	public void setNotificationShown(boolean shown) {
		notificationShown = shown;
	}
}
