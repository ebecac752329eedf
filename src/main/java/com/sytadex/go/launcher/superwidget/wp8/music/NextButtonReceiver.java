/*
 * Advances to the next track through playNext when the status-bar next button sends
 * touchhelper_status_bar_next; any other action reaching this receiver is ignored.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NextButtonReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    NextButtonReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("touchhelper_status_bar_next")) {
            this.service.playNext();
        }
    }
}
