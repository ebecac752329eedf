/*
 * On click, turns the flash off, starts the light activity, then finishes the flash screen, in
 * that order.
 */
package com.sytadex.go.module.switcher.handler;

import android.view.View;

class LedFlashClickListener implements android.view.View.OnClickListener {

	final LedFlashActivity activity;

	LedFlashClickListener(LedFlashActivity ledflashactivity) {
		activity = ledflashactivity;
	}

	public void onClick(View view) {
		activity.turnOffFlash();
		activity.launchLightActivity();
		activity.finish();
	}

}
