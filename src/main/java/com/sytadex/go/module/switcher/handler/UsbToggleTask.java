/*
 * Background task that turns USB mass storage off by invoking the given method with false on the
 * given service object.
 */
package com.sytadex.go.module.switcher.handler;

import android.os.AsyncTask;

import com.sytadex.go.launcher.superwidget.util.Logger;

import java.lang.reflect.Method;

class UsbToggleTask extends AsyncTask<Void, Void, Boolean> {

	final UsbStorageHandler owner;
	
    private Method method;
    private Object target;
    
    public UsbToggleTask(UsbStorageHandler owner, Method method, Object service) {
    	this.owner = owner;
        this.method = method;
        target = service;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return disableUsbInBackground(params);
    }
    
    /**
     * Returns true whether or not the call succeeds; on failure it logs and asks the owner to
     * rebroadcast status from the background thread.
     */
    protected Boolean disableUsbInBackground(Void... params) {
        Object[] argsObjects = new Object[1];
        argsObjects[0] = Boolean.valueOf(false);
        
        try {
            method.invoke(target, argsObjects);
        } catch (Exception e) {
            Logger.log("StorageManager", e);
            owner.broadcastStatus();
        }
        return true;
    }
}
