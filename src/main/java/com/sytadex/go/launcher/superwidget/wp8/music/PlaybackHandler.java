/*
 * Runs the playback service's deferred work on this handler's thread: track completion,
 * audio-focus changes, stepwise volume fades and end-of-list toasts, each chosen by msg.what. It
 * reads and changes the service's state directly. It keeps the current player volume in its own
 * field, and every fade step and focus change writes that value back to the engine. The static
 * playlistEnded flag decides whether regaining focus resumes playback: user pauses in the
 * receivers set it true, and a transient focus loss here sets it false.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

class PlaybackHandler extends Handler {
    final TouchHelperMusicPlaybackService service;
    /**
     * Last volume given to the engine, from 0.0 to 1.0; fades start from whatever value is stored
     * here.
     */
    float volume = 1.0f;

    PlaybackHandler(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // current track completed
            case 2:
                // Repeat mode 1 replays the same track from the start instead of advancing the
                // queue.
                if (this.service.repeatMode == 1) {
                    this.service.seekTo(0L);
                    this.service.play();
                    return;
                }
                this.service.playNext();
                return;
            // audio focus change, focus code in arg1
            case 3:
                switch (msg.arg1) {
                    // arg1 holds an AudioManager focus code: -3 is a loss that allows ducking, -2
                    // a transient loss, -1 a permanent loss and 1 a gain.
                    case -3:
                        if (this.service.playing) {
                            // Ducking drops straight to 10% volume with no fade.
                            this.service.handler.removeMessages(5);
                            this.volume = 0.1f;
                            this.service.playback.setVolume(this.volume);
                            return;
                        }
                        return;
                    case -2:
                        Logger.log("TouchHelperMusicPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                        if (this.service.playing) {
                            // Cleared so that the next focus gain resumes playback.
                            TouchHelperMusicPlaybackService.playlistEnded = false;
                            this.service.pause();
                            return;
                        }
                        return;
                    case -1:
                        Logger.log("TouchHelperMusicPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS");
                        this.service.stopAndExit();
                        return;
                    case 1:
                        Logger.log("TouchHelperMusicPlaybackService", "AudioFocus: received AUDIOFOCUS_GAIN");
                        if (this.service.playing) {
                            // Still playing after ducking, so cancel any pending fade-down step
                            // and ramp the volume back up from its current value.
                            this.service.handler.removeMessages(4);
                            this.service.handler.sendEmptyMessage(5);
                            return;
                        }
                        // Paused: restore full volume at once, then resume only if the pause came
                        // from a focus loss and not from the user.
                        this.volume = 1.0f;
                        this.service.playback.setVolume(this.volume);
                        if (!TouchHelperMusicPlaybackService.playlistEnded) {
                            this.service.play();
                            return;
                        }
                        return;
                    default:
                        Logger.log("TouchHelperMusicPlaybackService", "Unknown audio focus change code");
                        return;
                }
            // fade volume down step by step
            case 4:
                // Lowers the volume by 0.05 every 10 ms down to a floor of 0.2; from 1.0 that
                // takes about 16 steps, roughly 160 ms, and the clamp keeps float drift from going
                // below 0.2.
                this.volume -= 0.05f;
                if (this.volume > 0.2f) {
                    this.service.handler.sendEmptyMessageDelayed(4, 10);
                } else {
                    this.volume = 0.2f;
                }
                // With no engine present, the step only updates the stored volume.
                if (this.service.playback != null) {
                    this.service.playback.setVolume(this.volume);
                }
                return;
            // fade volume up step by step
            case 5:
                // Raises the volume by 0.01 every 10 ms; from the 0.2 fade floor it needs about 80
                // steps, roughly 0.8 s, then clamps at exactly 1.0.
                this.volume += 0.01f;
                if (this.volume < 1.0f) {
                    this.service.handler.sendEmptyMessageDelayed(5, 10);
                } else {
                    this.volume = 1.0f;
                }
                if (this.service.playback != null) {
                    this.service.playback.setVolume(this.volume);
                }
                return;
            case 6:
                Toast.makeText(this.service, R.string.play_to_last_song, Toast.LENGTH_SHORT).show();
                return;
            case 7:
                Toast.makeText(this.service, R.string.play_to_first_song, Toast.LENGTH_SHORT).show();
                return;
            default:
        }
    }
}
