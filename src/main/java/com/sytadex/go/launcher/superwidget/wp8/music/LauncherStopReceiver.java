/*
 * Listens for the com.jiubang.intent.action.LAUNCHER_STOP.touchhelper broadcast and checks the
 * action against that string, holding a reference to the playback service.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherStopReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    LauncherStopReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.jiubang.intent.action.LAUNCHER_STOP.touchhelper".equals(intent.getAction())) {
        }
    }
}
