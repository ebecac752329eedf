/*
 * Handles the status-bar close button: on the touchhelper_status_bar_colse action it calls
 * stopAndExit, which ends playback and the service, and it ignores any other action.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseButtonReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    CloseButtonReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("touchhelper_status_bar_colse")) {
            this.service.stopAndExit();
        }
    }
}
