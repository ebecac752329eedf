/*
 * Maps touchhelper_media_button_event broadcasts to playback commands, reading the command name
 * from the "command" string extra. Null intents and unknown or missing commands are ignored. The
 * togglepause path also sets playlistEnded and abandons audio focus, so a later focus gain does
 * not restart playback.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaButtonEventReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    MediaButtonEventReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "touchhelper_media_button_event".equals(intent.getAction())) {
            String command = intent.getStringExtra("command");
            if ("togglepause".equals(command)) {
                if (this.service.isPlaying()) {
                    TouchHelperMusicPlaybackService.playlistEnded = true;
                    this.service.pause();
                    this.service.abandonAudioFocus();
                }
            } else if ("next".equals(command)) {
                this.service.playNext();
            } else if ("previous".equals(command)) {
                this.service.playPrevious();
            } else if ("pause".equals(command)) {
                if (this.service.isPlaying()) {
                    this.service.pause();
                } else {
                    this.service.play();
                }
            } else if ("fadedown".equals(command)) {
                // Stream 3 is STREAM_MUSIC; -1 lowers it by one step, and flag 4 plays the
                // feedback sound without showing the volume UI.
                this.service.audioManager.adjustStreamVolume(3, -1, 4);
            } else if ("fadeup".equals(command)) {
                // Uses the same stream and flag, raised by one step.
                this.service.audioManager.adjustStreamVolume(3, 1, 4);
            }
        }
    }
}
