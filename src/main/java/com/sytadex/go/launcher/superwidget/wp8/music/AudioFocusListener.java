/*
 * Forwards each audio-focus change to the service's handler as message 3 with the focus code in
 * arg1, so that PlaybackHandler reacts on the handler's thread and not inside this callback.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final TouchHelperMusicPlaybackService service;

    AudioFocusListener(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        this.service.handler.obtainMessage(3, focusChange, 0).sendToTarget();
    }
}
