package com.sytadex.go.module.call;

import android.view.View;

/**
 * Hides the floating letter some time after the ruler was last touched.
 */
class HideRulerTask implements Runnable {

	HideRulerTask(SelectContactActivity selectContactActivity) {
		activity = selectContactActivity;
	}

	@Override
	public void run() {
		activity.navigationIcon.setVisibility(View.GONE);
	}

	private final SelectContactActivity activity;
}
