/*
 * Closes the owning DataTempActivity whenever any broadcast it is registered for arrives; the
 * intent's action is not checked.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {

	final DataTempActivity owner;
	FinishActivityReceiver(DataTempActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.finish();
	}
}
