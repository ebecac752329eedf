/*
 * Stops playback and shuts the service down through stopAndExit when the external storage is
 * ejected; any other action does nothing.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaEjectReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    MediaEjectReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            this.service.stopAndExit();
        }
    }
}
