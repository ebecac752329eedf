/*
 * Relays messages to ViewPageActivity: code 4, the code PageLoader sends, calls autoScroll(); code
 * 100 shows the activity's toast if one is set; other codes are ignored.
 */
package com.sytadex.go.launcher.golauncherex;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	
	final ViewPageActivity activity;

	AutoScrollHandler(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 4) {
			activity.autoScroll();
		} else if (msg.what == 100 && activity.toast != null) {
			activity.toast.show();
		}
	}
}
