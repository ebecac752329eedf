/*
 * Runs as a short-lived screen whose only job is to run the system image picker and store the
 * picked image. onCreate reads the "curruri" extra, registers the screen-off receiver and launches
 * the picker. onActivityResult turns the returned URI into a file path, writes it through
 * AppDatabaseHandler and finishes. onDestroy unregisters the receiver that onCreate registered.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sytadex.go.launcher.superwidget.util.ImageUtils;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.data.AppDatabaseHandler;

/**
 * 图片选择的中转界面：打开系统的图片选择器，把选中图片的路径存入 tb_image，
 * 替换 "curruri" 指向的旧图片（"-1" 表示新增一张），然后以 RESULT_OK 返回。
 * 关屏时由 FinishActivityReceiver 关闭。
 */
public class DataTempActivity extends Activity {
	/**
	 * Stays null when the intent has no extras; a value of "-1" reaches the database as null.
	 */
	private String currentUri = null;

	private BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			currentUri = bundle.getString("curruri");
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registered before the picker is launched, so a screen-off while the picker is in front
		// still reaches this activity; onDestroy unregisters it.
		registerReceiver(finishReceiver, filter);

		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.setType("image/*");
		try {
			// If no app handles the pick intent, the activity finishes at once and the caller gets
			// the default cancelled result.
			startActivityForResult(pickIntent, 1);
		} catch (ActivityNotFoundException e) {
			Logger.log("DataTempActivity", e);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// A cancelled pick, or a URI that yields no path, skips the database write and leaves
			// the result cancelled.
			String path = ImageUtils.getImagePath(data.getData(), this);
			if (path != null) {
				new AppDatabaseHandler(this).replaceImageUri(
						"-1".equals(currentUri) ? null : currentUri, path);
				setResult(RESULT_OK);
			}
		}
		// Reached on every outcome, so the activity never outlives one pick.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}
}
