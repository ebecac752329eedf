/*
 * Callback contract that mirrors an Activity's lifecycle, key and result events, plus
 * getThemePackage, so a host activity can forward them to one implementation.
 */
package com.sytadex.go.launcher.superwidget;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public interface ITouchHelperCallBack {

	void setActivity(Activity activity);
	
	void onResume();
	
	void onPause();
	
	void onDestroy();
	
	boolean onKeyDown(int keyCode, KeyEvent event);
	
	String getThemePackage();
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
	
	void onStop();
	
}
