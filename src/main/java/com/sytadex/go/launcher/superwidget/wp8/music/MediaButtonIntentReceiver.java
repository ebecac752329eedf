/*
 * Receives the hardware media keys (headset button, play/pause, next, previous) that the audio
 * system sends to the component registered by the playback service, and passes each key press on
 * as a touchhelper_media_button_event broadcast with the matching "command" extra, which the
 * service's MediaButtonEventReceiver carries out. Key releases and other keys are ignored.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        String command = null;
        switch (event.getKeyCode()) {
            // "pause" toggles between playing and paused
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = "pause";
                break;
            // "togglepause" only pauses, and keeps a later focus gain from resuming
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = "togglepause";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "next";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "previous";
                break;
            default:
                return;
        }
        Intent i = new Intent("touchhelper_media_button_event");
        i.putExtra("command", command);
        context.sendBroadcast(i);
    }
}
