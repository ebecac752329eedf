/*
 * Forwards connection events to an optional wrapped ServiceConnection while keeping
 * AlbumArtLoader.service in step. On connect the proxy is set before the callback runs, and on
 * disconnect it is cleared after the callback runs, so the callback can still use the service in
 * both cases.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * An implementation of {@link ServiceConnection} that invokes a callback 
 * provided in the constructor.
 */
class CallbackServiceConnection implements ServiceConnection {
    /**
     * Set to null by unbindFromService, which stops events from being forwarded afterwards.
     */
    ServiceConnection callback;
    
    CallbackServiceConnection(ServiceConnection callback) {
        this.callback = callback;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AlbumArtLoader.service = MusicPlaybackServiceStub.asInterface(service);
        if (callback != null) {
            callback.onServiceConnected(name, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (callback != null) {
            callback.onServiceDisconnected(name);
        }
        AlbumArtLoader.service = null;
    }
}
