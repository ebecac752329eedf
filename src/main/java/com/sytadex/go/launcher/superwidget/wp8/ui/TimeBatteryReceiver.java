/*
 * Passes system broadcasts on to an InnerTimeAndBatteryView: a minute tick posts a time update to
 * its handler, and a battery change passes the charge level.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeBatteryReceiver extends BroadcastReceiver {

	final InnerTimeAndBatteryView owner;
	TimeBatteryReceiver(InnerTimeAndBatteryView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//当时间改变的时候更新时间显示
		if(Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			this.owner.handler.post(new TimeTickTask(this));
		} else if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// If the level extra is missing, it reads as 0.
			this.owner.setBatteryLevel(intent.getIntExtra("level", 0));
		}
	}
}
