/*
 * Dialog button handler that passes its UpdateDialog to ViewPageActivity.launchInstall, then
 * finishes that dialog; the button index is ignored.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.DialogInterface;

/**
 * "更新"按钮的响应事件
 */
class UpdateClickListener implements DialogInterface.OnClickListener {

	final UpdateDialog dialog;

	UpdateClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ViewPageActivity.launchInstall(this.dialog);
		this.dialog.finish();
	}
}
