/*
 * Decides whether to offer the upgrade by downloading a small text file into the app's files
 * directory and parsing its flag and interval into the shared settings. checkUpdate starts this on
 * a background thread, and parseUpdateFile can also run alone on the saved file. The notification
 * methods post and cancel one notification under id 255. Tapping it sends a broadcast that the
 * receiver turns into an install.
 */
package com.sytadex.go.launcher.superwidget.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.RemoteViews;

import com.sytadex.go.launcher.golauncherex.GoLauncherUtils;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateChecker {

	private static UpdateChecker instance;

	/**
	 * Creates the single shared instance lazily, and synchronization keeps two threads from
	 * creating two instances.
	 */
	public static synchronized UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	public void checkUpdate(Context context, Handler handler) {
		new UpdateCheckThread(this, "check_update_thread", context, handler).start();
	}

	/**
	 * Returns false for a null context, no active network or a non-200 reply; otherwise it returns
	 * the result of parsing the saved file.
	 */
	boolean downloadAndCheck(Context context) {
		if (context == null) {
			return false;
		}

		if (!isNetworkAvailable(context)) {
			return false;
		}

		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// A system property can replace the server base address.
			URL url = new URL(System.getProperty("touchhelper.server", "http://download.example")
					+ "/dynamic/resdown/201303261506/thex.txt");
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(45000);
			conn.setReadTimeout(45000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				File file = new File(context.getFilesDir() + "/update.txt");
				if (file.exists()) {
					file.delete();
				}
				is = conn.getInputStream();
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} else {
				// A non-200 reply skips parsing, and the finally block still closes the
				// connection.
				return false;
			}
		} catch (MalformedURLException e) {
			Logger.log("Updater", e);
		} catch (Exception e) {
			Logger.log("Updater", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.log("Updater", e);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.log("Updater", e);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		// The previously downloaded file is parsed even if this download failed
		return parseUpdateFile(context, false);
	}

	private boolean isNetworkAvailable(Context context) {
		return ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
	}

	// The first line holds a true/false flag, the second one the prompt interval in minutes
	public boolean parseUpdateFile(Context context, boolean forced) {
		// Returns true once a valid flag and a non-empty second line are read, unless a non-forced
		// parse finds -1. The flag is saved before line two is checked, so a file whose second
		// line is missing still changes the flag but returns false.
		if (context == null) {
			return false;
		}

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(context.getFilesDir() + "/update.txt"));
			String line = reader.readLine();
			if (line == null || line.equals("")) {
				return false;
			}
			String flagText = extractValue(line);
			SettingsManager settings = SettingsManager.getInstance(context);
			// After lowercasing, any value other than true or false, for example "yes", rejects
			// the file.
			if (flagText.equals("true") || flagText.equals("false")) {
				settings.setUpdateFlag(parseFlag(flagText));
			} else {
				return false;
			}
			line = reader.readLine();
			if (line == null || line.equals("")) {
				return false;
			}
			String intervalText = extractValue(line);
			int savedInterval = settings.getUpdateInterval();
			// Text that is not an integer becomes 360, so newInterval is -1 only when the file
			// says -1. A non-forced parse then returns false and keeps the saved interval, while a
			// forced one stores -1.
			int newInterval = parseInterval(intervalText);
			if (!forced && newInterval == -1) {
				return false;
			} else if (savedInterval != newInterval) {
				settings.setUpdateInterval(newInterval);
			}
			return true;
		} catch (Exception e) {
			Logger.log("Updater", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.log("Updater", e);
				}
			}
		}
		return false;
	}

	private boolean parseFlag(String flag) {
		boolean flagValue = false;
		try {
			flagValue = Boolean.parseBoolean(flag);
		} catch (NumberFormatException e) {
			Logger.log("Updater", e);
		}
		return flagValue;
	}

	private int parseInterval(String text) {
		// For example, "abc" gives 360 and "120" gives 120.
		int version = 360;
		try {
			version = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			Logger.log("Updater", e);
		}
		return version;
	}

	// Returns the lower-cased text after the last ':'
	private String extractValue(String text) {
		if (text == null || text.equals("")) {
			return "";
		}
		// For "Interval: 120 " this yields "120", and text without a colon is returned whole,
		// trimmed and lowercased.
		return text.substring(text.lastIndexOf(":") + 1).trim().toLowerCase();
	}

	public void installTouchHelper(Context context) {
		if (context == null) {
			return;
		}
		GoLauncherUtils.installTouchHelper(context);
	}

	public void showNotification(Context context) {
		if (context == null) {
			return;
		}
		// The notification uses a custom layout. Tapping it sends the upgrade broadcast, and
		// FLAG_AUTO_CANCEL then removes it.
		Notification nt = new Notification(R.drawable.ic_launcher_nitification,
				context.getResources().getString(R.string.app_name),
				System.currentTimeMillis());
		nt.flags = Notification.FLAG_AUTO_CANCEL;
		// The fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent across
		// repeated notifications.
		nt.contentIntent = PendingIntent.getBroadcast(
				context,
				R.string.app_name,
				new Intent(
						"com.sytadex.go.launcher.superwidget.update.Upgrade_Notification_Action"),
				PendingIntent.FLAG_UPDATE_CURRENT);
		nt.contentView = new RemoteViews(context.getPackageName(),
				R.layout.upgrade_to_toucher_notification);
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(255, nt);
	}

	public void cancelNotification(Context context) {
		if (context == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id 255 must match the one used in showNotification.
		nm.cancel(255);
	}

}
