/*
 * Stops playback and shuts the service down through stopAndExit when the
 * touchhelper_audio_file_be_hide broadcast arrives; a null intent or any other action does
 * nothing.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioHideReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    AudioHideReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "touchhelper_audio_file_be_hide".equals(intent.getAction())) {
            this.service.stopAndExit();
        }
    }
}
