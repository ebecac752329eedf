/*
 * Follows the system media scanner's broadcasts, but only while the engine has its own scan
 * flagged.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScannerReceiver extends BroadcastReceiver {

	final MediaFileEngine fileEngine;
	
	ScannerReceiver(MediaFileEngine player) {
		this.fileEngine = player;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (fileEngine.isScanning) { //只处理扫描SD卡时发送的广播消息
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) { //开始扫描
				fileEngine.onTaskStarted();
			} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) { //扫描结束
				// All three media kinds are refreshed before onTaskFinished, and isScanning is
				// cleared last. This keeps the content observers suppressed while these refreshes
				// are requested.
				fileEngine.refreshImage();
				fileEngine.refreshAudio();
				fileEngine.refreshVideo();
				fileEngine.onTaskFinished();
				fileEngine.setScanning(false);
			}
		}
	}	

}
