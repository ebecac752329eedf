/*
 * Finishes the owning UpdateDialog when the back key reaches it, and returns false so the key
 * event still counts as unconsumed.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对返回键的响应
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

	final UpdateDialog dialog;

	BackKeyListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.finish();
		}
		return false;
	}
}
