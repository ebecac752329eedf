/*
 * Exposes the playback service through the MusicPlaybackServiceStub interface by forwarding each
 * remote call to one service method. Queue contents, track metadata, position and mode values are
 * read from the service on every call and never cached here, so callers always see the service's
 * current state. The binder keeps no playback state of its own.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

class PlaybackBinder extends MusicPlaybackServiceStub {
    final TouchHelperMusicPlaybackService outerService;
    TouchHelperMusicPlaybackService playbackService;

    PlaybackBinder(TouchHelperMusicPlaybackService service, TouchHelperMusicPlaybackService playbackService) {
        this.outerService = service;
        this.playbackService = playbackService;
    }

    @Override
    public void openQueue(long[] list, int idx) {
        // Passes the id list and start index to setPlayQueue unchanged.
        this.playbackService.setPlayQueue(list, idx);
    }

    @Override
    public boolean isPlaying() {
        return this.playbackService.isPlaying();
    }

    @Override
    public void play() {
        this.playbackService.play();
    }

    @Override
    public void pause() {
        TouchHelperMusicPlaybackService.playlistEnded = true;
        this.playbackService.pause();
        this.outerService.abandonAudioFocus();
    }

    @Override
    public void next() {
        this.playbackService.playNext();
    }

    @Override
    public void previous() {
        this.playbackService.playPrevious();
    }

    /**
     * Ends playback and the service itself, the same path used by the close button, a hidden file
     * and permanent focus loss.
     */
    @Override
    public void stop() {
        this.playbackService.stopAndExit();
    }

    @Override
    public String getTrackName() {
        return this.playbackService.getTitle();
    }

    @Override
    public String getAlbumName() {
        return this.playbackService.getAlbum();
    }

    @Override
    public long getTrackId() {
        return this.playbackService.getAlbumId();
    }

    @Override
    public String getArtistName() {
        return this.playbackService.getArtist();
    }

    @Override
    public String getPath() {
        return this.playbackService.getCurrentPath();
    }

    @Override
    public long getAudioId() {
        return this.playbackService.getCurrentAudioId();
    }

    @Override
    public long getPosition() {
        return this.playbackService.getPosition();
    }

    @Override
    public long getDuration() {
        return this.playbackService.getDuration();
    }

    @Override
    public long seekTo(long millis) {
        // Returns whatever the service returns for the requested milliseconds.
        return this.playbackService.seekTo(millis);
    }

    @Override
    public void setShuffle(boolean enable) {
        this.playbackService.setShuffle(enable);
    }

    @Override
    public boolean isRepeating() {
        return this.playbackService.isSuppressAutoNext();
    }

    @Override
    public void setRepeatMode(int mode) {
        this.playbackService.setRepeatMode(mode);
    }

    @Override
    public int getPlayMode() {
        return this.playbackService.getRepeatMode();
    }

    @Override
    public long[] getQueue() {
        return this.playbackService.getPlayQueue();
    }

    @Override
    public int getQueuePosition() {
        return this.playbackService.getQueueIndex();
    }

    @Override
    public void enqueue(long[] list) {
        // Goes to updatePlayQueue and not setPlayQueue, so no start index is passed.
        this.playbackService.updatePlayQueue(list);
    }

    @Override
    public void setPosition(long time) {
        this.playbackService.setSeekPosition(time);
    }

    @Override
    public long getNextId() {
        return this.playbackService.getSeekPosition();
    }

    @Override
    public void setRepeat(boolean flag) {
        this.playbackService.setSuppressAutoNext(flag);
    }

    @Override
    public boolean isShuffle() {
        return this.playbackService.isShuffle();
    }

    @Override
    public void skip() {
        this.playbackService.hideStatusBarNotification();
    }

    @Override
    public void rewind() {
        this.playbackService.showStatusBarNotification();
    }
}
