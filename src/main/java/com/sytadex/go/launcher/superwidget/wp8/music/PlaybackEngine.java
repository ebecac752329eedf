/*
 * Wraps one MediaPlayer for the service. loadSource prepares a file path or content URI
 * synchronously and records whether that worked, and the other methods pass straight through to
 * the player. CompletionListener reports the end of a track as message 2 on the handler given to
 * setHandler, so that handler must be set before any track can finish.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

class PlaybackEngine {
    /**
     * Target for completion messages; it stays null until setHandler is called.
     */
    Handler handler;
    private MediaPlayer player;
    /**
     * True only after the last loadSource finished prepare without an exception; reset and release
     * clear it.
     */
    private boolean prepared;
    final TouchHelperMusicPlaybackService service;
    MediaPlayer.OnCompletionListener completionListener;

    public PlaybackEngine(TouchHelperMusicPlaybackService service) {
        this.service = service;
        this.player = new MediaPlayer();
        this.prepared = false;
        this.completionListener = new CompletionListener(this);
        // Mode 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU awake while audio plays.
        this.player.setWakeMode(service, 1);
        this.player.setOnCompletionListener(this.completionListener);
    }

    public void setHandler(Handler mHandler) {
        this.handler = mHandler;
    }

    public void loadSource(String filePath) {
        try {
            this.player.reset();
            // prepare runs synchronously here, so a prepared callback left from earlier setup is
            // cleared.
            this.player.setOnPreparedListener(null);
            if (filePath.startsWith("content://")) {
                this.player.setDataSource(this.service, Uri.parse(filePath));
            } else {
                this.player.setDataSource(filePath);
            }
            this.player.setAudioStreamType(3);
            this.player.prepare();
        } catch (IOException e) {
            // Any of these failures leaves prepared false, so isPrepared tells callers whether
            // start can be used.
            this.prepared = false;
            return;
        } catch (IllegalArgumentException e2) {
            this.prepared = false;
            return;
        } catch (IllegalStateException e3) {
            this.prepared = false;
            return;
        }
        this.prepared = true;
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    public void start() {
        this.player.start();
    }

    public void reset() {
        this.player.reset();
        this.prepared = false;
    }

    public void release() {
        // reset runs first to clear prepared; after release this player cannot be used again.
        reset();
        this.player.release();
    }

    public void pause() {
        this.player.pause();
    }

    public long getDuration() {
        return (long) this.player.getDuration();
    }

    public long getPosition() {
        return (long) this.player.getCurrentPosition();
    }

    public long seekTo(long position) {
        // The cast to int truncates positions beyond Integer.MAX_VALUE ms, and the method returns
        // the requested value, not the position the player actually reaches.
        this.player.seekTo((int) position);
        return position;
    }

    public void setVolume(float vol) {
        this.player.setVolume(vol, vol);
    }
}
