/*
 * Shows a confirmation dialog on launch. Confirm runs reboot(); cancelling the dialog or pressing
 * the negative button finishes the activity. reboot() runs a helper binary through su with several
 * arguments, then asks su to reboot. Each group of exec calls has its own try, so an IOException
 * in the first group still lets the final reboot command run.
 */
package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;

import com.sytadex.go.launcher.touchhelper.R;

import java.io.IOException;

public class RebootActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String submitText = getResources().getString(R.string.sure);
		String skipText = getResources().getString(R.string.cancle);
		// The activity sets no layout, so the dialog is its only visible content.
		AlertDialog.Builder builder =  new AlertDialog.Builder(this).setOnCancelListener(new RebootCancelListener(this))
    	 .setTitle(R.string.rebootdlatitle)
         .setMessage(R.string.rebootsure)
         .setPositiveButton(submitText, new RebootConfirmListener(this))
         .setNegativeButton(skipText, new RebootDismissListener(this));
        builder.show();
	}
	
	final void reboot() {
		try {
			Runtime.getRuntime().exec("su -c /data/data/com.sytadex.go.launcherex.gowidget.switchwidget/protocol now");
			Runtime.getRuntime().exec("su -c /data/data/com.sytadex.go.launcherex.gowidget.switchwidget/protocol recovery");
			// The manufacturer check picks the last helper argument, and one branch runs its
			// command without su.
			String manufacturer = Build.MANUFACTURER.toLowerCase();
			if (!manufacturer.contains("samsung")) {
				Runtime.getRuntime().exec("su -c /data/data/com.sytadex.go.launcherex.gowidget.switchwidget/protocol download");
			}else {
				Runtime.getRuntime().exec("/data/data/com.sytadex.go.launcherex.gowidget.switchwidget/protocol bootloader");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			
			// exec only starts the process; only an IOException while starting it is caught, and
			// the command's own result is not checked.
			Runtime.getRuntime().exec("su -c reboot now");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
