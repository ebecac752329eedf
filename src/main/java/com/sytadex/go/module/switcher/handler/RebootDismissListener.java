/*
 * Negative-button handler that finishes the reboot activity without running any command.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.DialogInterface;

class RebootDismissListener implements DialogInterface.OnClickListener {
	final RebootActivity activity;

	RebootDismissListener(RebootActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
