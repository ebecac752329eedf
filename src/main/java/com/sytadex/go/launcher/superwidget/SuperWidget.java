package com.sytadex.go.launcher.superwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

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
	
	private Handler delayHandler = new SuperWidgetMessageHandler(this);
	private ContentRegistry scrollManager;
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
	private SuperWidgetContent widget;

	public void setWidget(SuperWidgetContent widget) {
		this.widget = widget;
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
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		DensityUtil.init(this);
		ReflectionUtils.applyTransition(this, R.anim.slide_self_top_in,
				R.anim.slide_top_out);
		ReflectionUtils.setActivityPersistent(this, true);
		themeManager = ThemeManager.getInstance();
		widgetSettings = SettingsManager.getInstance(getApplicationContext());
		if (!widgetSettings.hasThemeName())
			widgetSettings.setThemeName("com.sytadex.go.launcher.superwidget.theme.default");
		themeName = widgetSettings.getThemeName();
		if (themeName == null || themeName.equals("")) {
			themeName = "com.sytadex.go.launcher.superwidget.theme.default";
		}
		widget = themeManager.loadContentView(this, themeName);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (widget != null && widget.onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		SuspendedService.setForceHidden(true);
		if (widget != null) {
			widget.onResume();
		}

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
		if (widget != null) {
			widget.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (widget != null) {
			widget.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (widget != null) {
			widget.onDestroy();
			widget = null;
		}
		delayHandler = null;
		if (scrollManager != null) {
			scrollManager.setTargetView((View) null);
		}
		delayedMessagesSent = false;
		widgetSettings = null;
	}

	@Override
	public void onBackPressed() {
		finishWithTransition();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (widget != null) {
			widget.handleActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * 开始事件回调
	 */
	@Override
	public void onTouchStart(MotionEvent motionEvent) {

	}

	/**
	 * 确认了是滑动事件的回调
	 */
	@Override
	public void onSlide(MotionEvent motionEvent) {

	}

	/**
	 * 确认了是点击事件的回调
	 */
	@Override
	public void onTap(MotionEvent motionEvent) {
		finishWithTransition();
	}

	/**
	 * 事件结束回调
	 */
	@Override
	public void onTouchEnd(MotionEvent motionEvent) {

	}

	private void finishWithTransition() {
		finish();
		ReflectionUtils.applyTransition(this, R.anim.slide_top_in,
				R.anim.slide_self_top_out);
		if (!SettingsManager.getInstance(this).isClosedBefore()) {
			SettingsManager.getInstance(this).setClosedBefore(true);
		}
	}
}
