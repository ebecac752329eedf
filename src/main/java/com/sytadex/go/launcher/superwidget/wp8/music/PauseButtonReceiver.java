/*
 * Toggles playback from the status-bar pause button. While playing, it pauses, marks playlistEnded
 * so that a later focus gain does not resume, and gives up audio focus.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PauseButtonReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    PauseButtonReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("touchhelper_status_bar_pause")) {
            if (this.service.playing) {
                TouchHelperMusicPlaybackService.playlistEnded = true;
                this.service.pause();
                this.service.abandonAudioFocus();
                return;
            }
            // When nothing is playing, the same button starts playback.
            this.service.play();
        }
    }
}
