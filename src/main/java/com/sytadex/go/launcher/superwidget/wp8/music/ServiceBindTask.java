/*
 * Runs on the thread started by AlbumArtLoader.bindToService. It starts the playback service and
 * then binds to it through a new CallbackServiceConnection, which wraps the caller's
 * ServiceConnection and is stored in AlbumArtLoader.boundConnection.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.sytadex.go.launcher.superwidget.util.Logger;

/**
 * A runnable that attempts to bind the player service.
 */
class ServiceBindTask implements Runnable {
    private final Context appContext;
    private final ServiceConnection serviceConnection;

    ServiceBindTask(Context context, ServiceConnection connection) {
        this.appContext = context;
        this.serviceConnection = connection;
    }

    @Override
    public void run() {

        try {
            // Binding with flag 0 does not create the service, so this explicit start is what
            // brings it up before the bind.
            appContext.startService(new Intent(appContext, TouchHelperMusicPlaybackService.class));
            AlbumArtLoader.boundConnection = new CallbackServiceConnection(serviceConnection);
            appContext.bindService(
        		    new Intent(appContext, TouchHelperMusicPlaybackService.class),
        		    AlbumArtLoader.boundConnection, 0);
        } catch (Exception exception) {
            // The failure is logged twice and swallowed. boundConnection may already have been set
            // when the exception occurs.
            Logger.log("MusicUtils", exception);
            Log.e("MusicUtils", "Failed to bind to service");
        }
    }
}
