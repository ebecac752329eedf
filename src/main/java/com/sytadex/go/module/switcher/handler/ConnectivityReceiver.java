/*
 * Receiver that refreshes its owning SwitchManager whenever it gets a broadcast. For connectivity
 * broadcasts it first stores the no-connectivity flag in the owner; for any other action it
 * refreshes without touching that flag.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化监听器
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final SwitchManager owner;

	ConnectivityReceiver(SwitchManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// If the extra is absent this stores false, which counts as connected.
			owner.noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			NetworkInfo otherNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
			String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
		}

		// Clearing queued message 0 first means an already-posted refresh does not run again after
		// this direct update.
		owner.handler.removeMessages(0);
		owner.updateStatus();
	}
}
