/*
 * Watches a folder for file deletions and stops the service when the deleted file has the same
 * name as the file currently loaded.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.os.FileObserver;

class FolderWatcher extends FileObserver {
    final TouchHelperMusicPlaybackService service;

    public FolderWatcher(TouchHelperMusicPlaybackService playbackService, String path) {
        // Only deletions inside the watched folder are delivered.
        super(path, DELETE);
        this.service = playbackService;
    }

    @Override
    public void onEvent(int event, String file) {
        switch (event) {
            case DELETE:
                String path = this.service.getDataPath();
                if (path != null) {
                    // Compares names only: for "/sdcard/Music/a.mp3" this yields "a.mp3". A path
                    // with no slash is used whole, because lastIndexOf returns -1 and adding 1
                    // gives 0.
                    String currentFileName = path.substring(path.lastIndexOf("/") + 1);
                    if (file != null && file.equals(currentFileName)) {
                        this.service.stopAndExit();
                    }
                }
            default:
        }
    }
}
