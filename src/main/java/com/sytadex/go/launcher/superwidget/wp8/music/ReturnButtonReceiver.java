/*
 * Handles the status-bar return button by opening the music app and then collapsing the
 * notification shade.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReturnButtonReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    ReturnButtonReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("touchhelper_status_bar_return")) {
            this.service.openMusicApp();
            // Collapsing uses reflection and may throw; the failure is printed and ignored,
            // because the app has already been opened.
            try {
                StatusBarHelper.collapseStatusBar(this.service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
