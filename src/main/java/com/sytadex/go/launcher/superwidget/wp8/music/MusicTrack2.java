/*
 * Holds a track's title and artist as plain mutable strings that start as null. The setters store
 * the argument unchanged, including null, and getArtist returns whatever was last stored.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

/**
 * Represents information about a piece of music.
 */
public class MusicTrack2 {
    /**
     * The title of the track.
     */
    private String title = null;
    /**
     * The album.
     */
    private String album = null;
    /**
     * The artist.
     */
    private String artist = null;

    /**
     * Sets the title of the track.
     * 
     * @param title
     *            the new track title.
     */
    public void setTitle(final String title) {
        // There is no copying or validation, so passing null clears the title.
        this.title = title;
    }

    /**
     * Gets the title of the track.
     * 
     * @return the track title, or null until setTitle is called.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Sets the artist for the track.
     * 
     * @param artist
     *            the artist to set.
     */
    public void setArtist(final String artist) {
        this.artist = artist;
    }
    
    /**
     * Gets the name of the artist that performed the track. 
     *   
     * @return the name of the artist.
     */
    public String getArtist() {
        // Returns null until setArtist is called with a non-null value.
        return this.artist;
    }
}
