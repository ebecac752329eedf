/*
 * Steps playback back one track through playPrevious when the status-bar previous button
 * broadcasts touchhelper_status_bar_prev; the action string is checked before acting, and any
 * other action is ignored.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PrevButtonReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    PrevButtonReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("touchhelper_status_bar_prev")) {
            this.service.playPrevious();
        }
    }
}
