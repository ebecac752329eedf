package com.sytadex.go.launcher.superwidget.wp8.music;

/**
 * Represents an listener for listeners that need to know when 
 * music information becomes available.
 */
public interface MusicListener {
    /**
     * An event handler for when basic track information becomes available. 
     *  
     * @param track the {@link MusicTrack2} that provides the information.
     */
    void onInfoReady(MusicTrack2 track);
}
