/*
 * Watches the allowed-location-providers setting. A change cancels the pending five-second check,
 * moves state 0 to 3 (which toggle treats like 0) and re-broadcasts GPS status.
 */
package com.sytadex.go.module.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

class GpsSettingObserver extends ContentObserver {

	final GpsSwitchHandler owner;
	
	public GpsSettingObserver(GpsSwitchHandler gpsswitchhandler, Handler handler) {
		super(handler);
		owner = gpsswitchhandler;
	}

	public void onChange(boolean selfChange)
    {
        owner.delayHandler.removeMessages(0);
        if(owner.switchState == 0)
            owner.switchState = 3;
        owner.broadcastStatus();
    }
	
}
