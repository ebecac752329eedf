/*
 * Runs when the five-second check that GpsSwitchHandler.toggle arms was not cancelled by the
 * providers-changed receiver or the settings observer. It re-broadcasts GPS status, then escalates
 * the owner's switchState: state 0 opens location settings and moves to 1, state 1 opens settings
 * again, and state 2 shows the tips screen.
 */
package com.sytadex.go.module.switcher.handler;

import android.os.Handler;
import android.os.Message;

class GpsCheckHandler extends Handler {

	final GpsSwitchHandler owner;
	
	GpsCheckHandler(GpsSwitchHandler gpsswitchhandler) {
		super();
		owner = gpsswitchhandler;
	}
	
	public void handleMessage(Message message)
    {
        owner.broadcastStatus();
        try
        {
	            if(owner.switchState == 0)
	            {
	                owner.openLocationSettings();
	                owner.switchState = 1;
	            } else
	            if(owner.switchState == 1)
	                owner.openLocationSettings();
	            else
	            if(owner.switchState == 2)
	                owner.showGpsTips();
        }
        catch(Exception exception)
        {
            // If opening settings throws, the tips screen is shown instead and the state is pinned
            // at 2, so later toggles go straight to tips.
            exception.printStackTrace();
            owner.showGpsTips();
            owner.switchState = 2;
        }
    }
	
}
