/*
 * Background-priority thread that runs a Looper and publishes its Handler as the engine's
 * workerHandler. Observers post refresh work through that handler, and it stays null until run()
 * has started.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

class FileEngineThread extends Thread {
	
	final MediaFileEngine fileEngine;
	
	FileEngineThread(MediaFileEngine player, String name) {
		super(name);
		this.fileEngine = player;
	}
	
    @Override
	public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Looper.prepare();
        fileEngine.workerHandler = new Handler();
        Looper.loop();
	}

}
