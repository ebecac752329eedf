/*
 * Runnable that asks the MusicItemBar to refresh its play state, logging remote or other
 * exceptions so a failed service call does not escape the thread that runs it.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.os.RemoteException;

import com.sytadex.go.launcher.superwidget.util.Logger;

class MusicUpdateTask implements Runnable {

	final MusicItemBar owner;
	MusicUpdateTask(MusicItemBar owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			this.owner.refreshPlayState();
		} catch(RemoteException exception) {
			Logger.log("InnerMusicView", exception);
		} catch(Exception exception) {
			Logger.log("InnerMusicView", exception);
		}
	}
}
