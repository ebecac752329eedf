/*
 * Reboot switch: toggle starts RebootActivity when a root shell can run a command, and otherwise
 * broadcasts a toast request carrying a hint string. Root is probed by piping a command into su,
 * and broadcastStatus reports that probe's result. release drops the context, so later toggle and
 * broadcastStatus calls do nothing.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

import java.io.DataOutputStream;

class RebootHandler implements SwitchHandler {

	private Context context;

	public RebootHandler(Context context) {
		this.context = context;
	}

	@Override
	public int getType() {
		return 7;
	}

	@Override
	public void toggle() {
		if (null != context) {
			if (hasRootAccess()) {
				Intent intent = new Intent(context, RebootActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Intent toastIntent = new Intent(
						"com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
				toastIntent
						.putExtra("extra_toast_string", context.getResources()
								.getString(R.string.reboot_tips));
				context.sendBroadcast(toastIntent);
			}
		}
	}

	protected static boolean hasRootAccess() {
		// Each call starts a new su process and waits for it, so toggle and broadcastStatus both
		// block until the probe ends.
		return runAsRoot("echo test") == 0;
	}

	/**
	 * Returns the su process exit code, or -1 if su cannot be started or the wait fails.
	 */
	protected static int runAsRoot(String cmd) {
		int status = -1;
		Process process = null;

		try {
			process = Runtime.getRuntime().exec("su");
			DataOutputStream ds = new DataOutputStream(process.getOutputStream());
			// The command and then exit go to su's standard input; exit without an argument ends
			// the shell with the preceding command's status, so a successful echo gives 0.
			ds.writeBytes(cmd + "\n");
			ds.flush();

			// Clean up
			ds.writeBytes("exit\n");
			ds.flush();
			ds.close();

			process.waitFor();
			status = process.exitValue();
		} catch (Exception e) {
			Logger.log("RebootHandler", e);
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return status;
	}

	@Override
	public void broadcastStatus() {
		if (null != context) {
			Intent intent = new Intent("touch_helper_switch_reboot_change");
			// STATUS 0 when the root probe succeeds, 1 otherwise.
			if (hasRootAccess()) {
				intent.putExtra("STATUS", 0);
			} else {
				intent.putExtra("STATUS", 1);
			}
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void release() {
		context = null;
	}
}
