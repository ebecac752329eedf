/*
 * Applies the final position of a volume slider to the matching audio stream when the user lets
 * go; moving the thumb alone changes nothing. The position is a fraction of the bar's max, scaled
 * to the stream's max volume and truncated to an int. slider1 also switches ringer mode, and
 * slider4 may restore normal mode.
 */
package com.sytadex.go.module.switcher;

import android.media.AudioManager;
import android.os.Build;
import android.widget.SeekBar;

import com.sytadex.go.launcher.touchhelper.R;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final EditActivity activity;

    public VolumeSeekListener(EditActivity pEditAction) {
        activity = pEditAction;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // For example, progress 7 of 10 on a stream whose max is 7 gives 0.7 * 7 = 4.9, which is
        // set as 4.
        double maxVolume = seekBar.getMax();
        double percent = seekBar.getProgress() / maxVolume;
        int id = seekBar.getId();
        if (id == R.id.slider1) {
            double numberOfRing = percent
                    * activity.audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_RING);
            activity.audioManager.setStreamVolume(AudioManager.STREAM_RING,
                    (int) numberOfRing, 21);
            // A ring volume of 0 selects vibrate or silent mode according to the activity's
            // vibrate setting. Any other value switches to normal mode when the ringer is not
            // already on.
            if ((int) numberOfRing == 0) {
                if (activity.isVibrateOn()) {
                    activity.audioManager
                            .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } else {
                    activity.audioManager
                            .setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            } else {
                if (!activity.isRingerOn()) {
                    activity.audioManager
                            .setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                }
            }
            // After the mode change the ring volume is set a second time, with the same flags
            // value 21. On API 11 and later a 100 ms pause comes first, and an interrupted sleep
            // is ignored.
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }

            }
            activity.audioManager.setStreamVolume(AudioManager.STREAM_RING,
                    (int) numberOfRing, 21);
        } else if (id == R.id.slider2) {
            double numberOfMusic = percent
                    * activity.audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    (int) numberOfMusic, 21);
        } else if (id == R.id.slider3) {
            double number = percent
                    * activity.audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_ALARM);
            activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                    (int) number, 21);
        } else if (id == R.id.slider4) {
            double number = percent
                    * activity.audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            // Normal ringer mode is restored only when the notification volume is nonzero and the
            // ringer is not on; otherwise the mode is left alone.
            if((int) number==0||activity.isRingerOn()){
            	
            }else{
				activity.audioManager
	                    .setRingerMode(AudioManager.RINGER_MODE_NORMAL);

			}
            activity.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                    (int) number, 21);
        }
    }
}
