/*
 * Calls the service's showStatusBarNotification when the touchhelper_media_open_setting_activity_on_stop
 * broadcast arrives; null intents and any other action do nothing.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OpenSettingReceiver extends BroadcastReceiver {
    final TouchHelperMusicPlaybackService service;

    OpenSettingReceiver(TouchHelperMusicPlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "touchhelper_media_open_setting_activity_on_stop".equals(intent.getAction())) {
            this.service.showStatusBarNotification();
        }
    }
}
