/*
 * Translucent activity that hosts the panel content. setupWidget asks ThemeManager for a
 * SuperWidgetContent built from the stored theme name. The activity then forwards its lifecycle,
 * key and activity-result callbacks to that content while it is non-null. While resumed, it forces
 * SuspendedService hidden. Back or a two-finger upward swipe closes it with a slide animation and
 * records that the panel was closed.
 */
package com.sytadex.go.launcher.superwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.manager.ContentRegistry;
import com.sytadex.go.launcher.superwidget.superposedLayer.SuspendedService;
import com.sytadex.go.launcher.superwidget.theme.ThemeManager;
import com.sytadex.go.launcher.superwidget.util.ReflectionUtils;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.utils.components.gesture.TouchListener;

/**
 * SuperWidget Activity
 *
 */
public class SuperWidget extends Activity implements TouchListener {
	/**
	 * Current theme name
	 */
	private String themeName = "com.sytadex.go.launcher.superwidget.theme.default";
	/**
	 * Theme manager instance
	 */
	private ThemeManager themeManager;
	
	/**
	 * Nulled in onDestroy, so any later onResume queues nothing.
	 */
	private Handler delayHandler = new SuperWidgetMessageHandler(this);
	private ContentRegistry contentRegistry;
	/**
	 * Widget settings
	 */
	SettingsManager widgetSettings;
	/**
	 * whether delayed resume messages queued
	 */
	private boolean delayedMessagesSent;
	boolean active;
	/**
	 * widget content
	 */
	SuperWidgetContent content;
	/**
	 * whether the touch helper ex package is installed
	 */
	boolean touchHelperInstalled;

	/**
	 * Replaces the content that callbacks are forwarded to; the previous content gets no callback
	 * here.
	 */
	public void setContent(SuperWidgetContent content) {
		this.content = content;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWidget();
	}

	/**
	 * Sets up the widget
	 */

	@SuppressWarnings("deprecation")
	private void setupWidget() {
		// Set before loadContentView builds the views, so they take the translucent, title-less
		// theme.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		DensityUtil.init(this);
		ReflectionUtils.applyTransition(this, R.anim.slide_self_top_in,
				R.anim.slide_top_out);
		ReflectionUtils.setActivityPersistent(this, true);
		themeManager = ThemeManager.getInstance();
		widgetSettings = SettingsManager.getInstance(getApplicationContext());
		// On first run the default theme name is stored. A stored name that is null or empty falls
		// back to the default for this session only and is not written back.
		if (!widgetSettings.hasThemeName())
			widgetSettings.setThemeName("com.sytadex.go.launcher.superwidget.theme.default");
		themeName = widgetSettings.getThemeName();
		if (themeName == null || themeName.equals("")) {
			themeName = "com.sytadex.go.launcher.superwidget.theme.default";
		}
		content = themeManager.loadContentView(this, themeName);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The content sees the key first; only keys it does not consume reach the default Activity
		// handling.
		if (content != null && content.onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with setForceHidden(false) in onPause, so the suspended layer stays hidden
		// exactly while this activity is resumed.
		SuspendedService.setForceHidden(true);
		if (content != null) {
			content.onResume();
		}

		// Sent only once per instance: message 256 arrives after 800 ms, before message 255 at
		// 1000 ms.
		if (!delayedMessagesSent && delayHandler != null) {
			delayedMessagesSent = true;
			delayHandler.sendEmptyMessageDelayed(255, 1000);

			delayHandler.sendEmptyMessageDelayed(256, 800);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SuspendedService.setForceHidden(false);
		if (content != null) {
			content.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (content != null) {
			content.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (content != null) {
			content.onDestroy();
			content = null;
		}
		if (delayHandler != null) {
			// Drops any still-queued 255 or 256 message so it cannot be handled after destroy.
			delayHandler.removeCallbacksAndMessages(null);
		}
		delayHandler = null;
		if (contentRegistry != null) {
			contentRegistry.setTargetView(null);
		}
		delayedMessagesSent = false;
		widgetSettings = null;
	}

	@Override
	public void onBackPressed() {
		// The custom close path runs before the default back handling, so the slide animation and
		// the closedBefore flag are applied.
		finishWithTransition();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (content != null) {
			content.handleActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * 双指向左滑动的回调
	 */
	@Override
	public void onSwipeLeft(MotionEvent motionEvent) {

	}

	/**
	 * 双指向右滑动的回调
	 */
	@Override
	public void onSwipeRight(MotionEvent motionEvent) {

	}

	/**
	 * 双指向上滑动的回调：关闭面板
	 */
	@Override
	public void onSwipeUp(MotionEvent motionEvent) {
		finishWithTransition();
	}

	/**
	 * 双指向下滑动的回调
	 */
	@Override
	public void onSwipeDown(MotionEvent motionEvent) {

	}

	private void finishWithTransition() {
		// The transition is applied right after finish() so it is used for this closing;
		// closedBefore is written only the first time.
		finish();
		ReflectionUtils.applyTransition(this, R.anim.slide_top_in,
				R.anim.slide_self_top_out);
		if (!SettingsManager.getInstance(this).isClosedBefore()) {
			SettingsManager.getInstance(this).setClosedBefore(true);
		}
	}
}
