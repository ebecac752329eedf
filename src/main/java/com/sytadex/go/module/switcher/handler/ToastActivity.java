/*
 * Shows the string resource named by the "stringId" extra as a long toast, then finishes at once.
 * The toast uses the application context rather than the activity that is closing.
 */
package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 显示 intent 中 "stringId" 指定的提示信息后关闭
 */
public class ToastActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int stringId = getIntent().getIntExtra("stringId", 0);
		Toast.makeText(getApplicationContext(), stringId, Toast.LENGTH_LONG).show();
		finish();
	}
}
