/*
 * Turns MediaPlayer's end-of-track callback into message 2 on the engine's handler, where
 * PlaybackHandler replays or advances; the engine's handler must already be set.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackEngine owner;

    CompletionListener(PlaybackEngine playbackEngine) {
        this.owner = playbackEngine;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.owner.handler.sendEmptyMessage(2);
    }
}
