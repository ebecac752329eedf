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
	            if(((GpsSwitchHandler) (owner)).switchState == 0)
	            {
	                owner.openLocationSettings();
	                ((GpsSwitchHandler) (owner)).switchState = 1;
	            } else
	            if(((GpsSwitchHandler) (owner)).switchState == 1)
	                owner.openLocationSettings();
	            else
	            if(((GpsSwitchHandler) (owner)).switchState == 2)
	                owner.showGpsTips();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            owner.showGpsTips();
            ((GpsSwitchHandler) (owner)).switchState = 2;
        }
    }
	
}
