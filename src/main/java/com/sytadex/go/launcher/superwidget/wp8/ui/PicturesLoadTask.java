/*
 * Runnable that calls loadPictures on the InnerPicturesView, logging exceptions and out-of-memory
 * errors instead of letting them reach the thread that runs it.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import com.sytadex.go.launcher.superwidget.util.Logger;

class PicturesLoadTask implements Runnable {

	final InnerPicturesView owner;
	PicturesLoadTask(InnerPicturesView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			this.owner.loadPictures();
		} catch(Exception exception) {
			Logger.log("InnerPicturesView", exception);
		} catch (OutOfMemoryError oome) {
			Logger.log("InnerPicturesView", oome);
		}
	}
}
