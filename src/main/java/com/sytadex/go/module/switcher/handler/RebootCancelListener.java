/*
 * Finishes the reboot activity when the dialog is cancelled, so no empty activity is left on
 * screen.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.DialogInterface;

class RebootCancelListener implements DialogInterface.OnCancelListener
{
	final RebootActivity activity;
	
	RebootCancelListener(RebootActivity activity)
	{
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
