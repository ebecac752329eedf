/*
 * Runnable that calls updateTimeFormat(0) on the view that owns the time and battery receiver.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

class TimeTickTask implements Runnable {
	
	final TimeBatteryReceiver owner;
	TimeTickTask(TimeBatteryReceiver owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		this.owner.owner.updateTimeFormat(0);
	}
}
