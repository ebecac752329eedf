/*
 * Shows the upgrade prompt with three buttons and records when it was shown. Install starts the
 * upgrade and Later sets the interval to -1. Cancel or Back re-parse the saved update file in
 * forced mode, which can store -1 or any other interval the file gives, and then the screen
 * closes.
 */
package com.sytadex.go.launcher.superwidget.update;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sytadex.go.launcher.golauncherex.GoLauncherUtils;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.touchhelper.R;

public class UpgradeActivity extends Activity implements View.OnClickListener {

	private SettingsManager settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	public void initViews() {
		setContentView(R.layout.update_to_ex);
		Button btn = (Button) findViewById(R.id.updateNow);
		btn.setOnClickListener(this);
		// The buttons' ids are replaced with 255, 256 and 257, which onClick switches on, so the
		// layout ids no longer identify them afterwards.
		btn.setId(255);
		btn = (Button) findViewById(R.id.updateLater);
		btn.setOnClickListener(this);
		btn.setId(256);
		btn = (Button) findViewById(R.id.updateCancel);
		btn.setOnClickListener(this);
		btn.setId(257);
		settings = SettingsManager.getInstance(getApplicationContext());
		settings.setUpgradeDialogTime(System.currentTimeMillis());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 255:
			GoLauncherUtils.installTouchHelper(getApplicationContext());
			finish();
			break;
		case 256:
			settings.setUpdateInterval(-1);
			finish();
			break;
		case 257:
			startParseFileThread();
			finish();
			break;
		default:
			break;
		}
	}

	private void startParseFileThread() {
		new ParseFileThread(this, "parse_file_thread").start();
	}

	@Override
	public void onBackPressed() {
		startParseFileThread();
		super.onBackPressed();
	}

}
