/*
 * Full-screen white screen at maximum window brightness, using the HD layout when the same tablet
 * extra as LedFlashActivity is set. The brightness override of 1 is the top of the 0-1 range and
 * affects only this window. Touches on its button go to a LightTouchListener built with this
 * activity.
 */
package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.sytadex.go.launcher.touchhelper.R;

public class LightActivity extends Activity {
	boolean isTablet = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		isTablet = getIntent().getBooleanExtra("gowidget_is_tablet", false);
        if (isTablet) {
			setContentView(R.layout.light_hd);
		} else {
			setContentView(R.layout.light);
		}

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = Float.valueOf(1) ; // full brightness
		getWindow().setAttributes(lp);
		Button button = (Button) findViewById(R.id.button_white_screen);
		button.setOnTouchListener(touchListener);
	}

	/**
	 * Initialised during construction, so the listener is ready before onCreate attaches it.
	 */
	View.OnTouchListener touchListener = new LightTouchListener(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
