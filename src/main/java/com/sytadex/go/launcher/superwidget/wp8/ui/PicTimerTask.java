/*
 * Timer task that posts a what=1 message to the CommonPicView's handler, so each tick is handled
 * on the handler's thread instead of the timer's.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.os.Message;

import java.util.TimerTask;

class PicTimerTask extends TimerTask {

	final CommonPicView owner;
	PicTimerTask(CommonPicView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		
		this.owner.handler.sendMessage(message);
	}
}
