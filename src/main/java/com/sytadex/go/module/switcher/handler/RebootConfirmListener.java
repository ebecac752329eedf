/*
 * Positive-button handler that runs the activity's reboot(); it does not finish the activity
 * itself.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.DialogInterface;

class RebootConfirmListener implements DialogInterface.OnClickListener
{

	final RebootActivity activity;
	
	RebootConfirmListener(RebootActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.reboot();
	}

}
