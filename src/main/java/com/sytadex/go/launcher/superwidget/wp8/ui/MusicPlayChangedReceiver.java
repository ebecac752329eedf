/*
 * When the play-state-changed broadcast arrives, asks the MusicItemBar to schedule a refresh; any
 * other action is ignored.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicPlayChangedReceiver extends BroadcastReceiver {

	final MusicItemBar owner;
	MusicPlayChangedReceiver(MusicItemBar owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("touchhelper_media_play_changed")) {
        	this.owner.scheduleRefresh();
        }
	}
}
