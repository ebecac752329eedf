/*
 * Callback contract for panel content: SuperWidget forwards its lifecycle, key and activity-result
 * callbacks through it, and WidgetFrame implements it for the widgets panel.
 */
package com.sytadex.go.launcher.superwidget;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 主面板及每个组件的生命周期方法接口
 * 
 * 注册监听者，当到了对应的生命周期赋值的调用对应的方法
 */
public interface SuperWidgetContent {
	void attach(Activity activity);

	void onResume();

	void onPause();

	void onStop();
	
	void onDestroy();

	boolean onKeyDown(int keyCode, KeyEvent event);
	
	void handleActivityResult(int requestCode, int resultCode, Intent data);
	
	String getThemeName();

	void release();

	boolean isNotificationShown();

	void setNotificationShown(boolean shown);

}
