/*
 * Drives the swinging animation of a CommonPicView, moving it one 10-degree step for each message.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.os.Handler;
import android.os.Message;

class PicHandler extends Handler {

	final CommonPicView owner;
	PicHandler(CommonPicView owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// While paused, each message only counts ticks; on the eleventh tick the swing resumes.
		if(this.owner.paused) {
			this.owner.tick++;
			if(this.owner.tick > 10) {
				this.owner.paused = false;
			}
		} else {
			// When the rotation reaches a multiple of 180, it takes one more step, then pauses and
			// picks a random direction (frameIndex 1 steps back by 10, frameIndex 0 steps
			// forward). For example, moving forward from 170 reaches 180, which triggers this
			// branch and leaves the rotation at 190.
			if(this.owner.rotation % 180 == 0) {
				if(this.owner.frameIndex == 1) {
					this.owner.rotation = this.owner.rotation - 10;
				} else {
					this.owner.rotation = this.owner.rotation + 10;
				}
				
				this.owner.paused = true;
				this.owner.tick = 0;
				
				if(this.owner.random.nextBoolean()) {
					this.owner.frameIndex = 1;
				} else {
					this.owner.frameIndex = 0;
				}
			} else {
				if(this.owner.frameIndex == 1) {
					this.owner.rotation = this.owner.rotation - 10;
				} else {
					this.owner.rotation = this.owner.rotation + 10;
				}
				this.owner.invalidate();
			}
		}
	}
}
