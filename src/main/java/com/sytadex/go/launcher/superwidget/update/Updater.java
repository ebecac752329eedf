/*
 * Downloads a small text file from a fixed HTTP address into the app's files directory and applies
 * its first two lines to ConfigManager: an on/off switch and a show-update interval. updateToEx
 * runs the download and parse on a background thread. If a Handler is given, it then posts
 * UPDATETOEX_MSG_CODE three hours later so the caller can start the next check. parseFile can also
 * be called alone to reapply the last saved file. getUpdater hands out one shared instance.
 */
package com.sytadex.go.launcher.superwidget.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.sytadex.go.launcher.superwidget.data.ConfigManager;
import com.sytadex.go.launcher.superwidget.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Updater {

	public static final int UPDATETOEX_MSG_CODE = 0x0fff;
	
	private static final String UPDATE_FILENAME = "/update.txt";
	private static final String UPDATE_URI = "http://update.example/dynamic/resdown/201303261506/thex.txt";
	
	private static final String DELIMITER = ":";

	private static final String PRE_SWITCH = "switch";
	private static final String PRE_PERTIME = "pertime";

	private static final String TAG = "Updater";
	private static final String CHECK_UPDATE_THREAD = "check_update_thread";
	// three hours
	private static final int CHECK_DELAY = 180 * 60 * 1000;
	private static final int TIME_OUT = 45 * 1000;
	private static Updater sUpdater;

	public static synchronized Updater getUpdater() {
		if (sUpdater == null) {
			sUpdater = new Updater();
		}
		return sUpdater;
	}

	public void updateToEx(final Context context, final Handler handler) {
		new Thread(CHECK_UPDATE_THREAD) {
			@Override
			public void run() {
				super.run();
				// The result of update is ignored: the delayed message is posted whether or not
				// the check succeeded.
				update(context);
				if (handler != null) {
					handler.sendEmptyMessageDelayed(UPDATETOEX_MSG_CODE,
							CHECK_DELAY);
				}
			}
		}.start();
	}

	private boolean update(Context context) {
		if (context == null) {
			return false;
		}

		if (!isNetWorkActive(context)) {
			return false;
		}
		try {
			URL url = new URL(UPDATE_URI);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(TIME_OUT);
			con.setReadTimeout(TIME_OUT);
			// Only a 200 response replaces the local file; any other code returns false without
			// touching or parsing the old file.
			if (con.getResponseCode() == 200) {
				File file = new File(context.getFilesDir() + UPDATE_FILENAME);
				if (file.exists()) {
					// The old file is removed before writing, so if the download breaks off
					// partway, the file holds only the bytes written so far.
					file.delete();
				}

				InputStream is = null;
				FileOutputStream os = null;
				try {
					is = con.getInputStream();
					os = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					// Copies the response in 1024-byte chunks until read returns -1 at end of
					// stream.
					do {
						int numread = is.read(buf);
						if (numread == -1) {
							break;
						}
						os.write(buf, 0, numread);
					} while (true);
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							LogUtils.log(TAG, e);
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							LogUtils.log(TAG, e);
						}
					}
					con.disconnect();
				}
			} else {
				return false;
			}
		} catch (MalformedURLException e) {
			LogUtils.log(TAG, e);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
		// Also reached after an exception is logged, so parsing then runs on whatever file is
		// present: an earlier download or a partial one.
		return parseFile(context, false);
	}

	private boolean isNetWorkActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Any active network counts; no reachability check is made before connecting.
		if (networkInfo != null) {
			return true;
		}
		return false;
	}

	public boolean parseFile(Context context, boolean show_now) {
		if (context == null) {
			return false;
		}

		BufferedReader reader = null;
		try {
			String switchS;
			String perTimeS;
			reader = new BufferedReader(new FileReader(context.getFilesDir()
					+ UPDATE_FILENAME));

			// The first line holds the switch. "switch: True" becomes "true", and only that value
			// continues. "false" stores false and returns false, and any other value returns false
			// leaving the setting unchanged.
			switchS = reader.readLine();
			if (switchS == null || switchS.equals("")) {
				return false;
			}

			switchS = parseString(switchS);

			ConfigManager config = ConfigManager.getConfig(context);
			if (switchS.equals("true")) {
				config.setUpdateToTouchhelperEx(true);
			} else {
				if (switchS.equals("false")) {
					config.setUpdateToTouchhelperEx(false);
				}
				return false;
			}

			perTimeS = reader.readLine();
			if (perTimeS == null || perTimeS.equals("")) {
				return false;
			}

			perTimeS = parseString(perTimeS);

			int old_per_time = config.getShowUpdateInterval();
			// A non-numeric value such as "pertime:abc" becomes 360. A literal -1 is saved only
			// when show_now is true; otherwise the method returns false. The interval is written
			// only when it differs from the stored one.
			int new_per_time = parseInt(perTimeS);
			if (show_now || new_per_time != -1) {
				if (old_per_time != new_per_time) {
					config.setShowUpdateInterval(new_per_time);
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			LogUtils.log(TAG, e);
			return false;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtils.log(TAG, e);
				}
			}
		}
		return true;
	}

	private int parseInt(String str) {
		int i = 360;
		try {
			i = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			LogUtils.log(TAG, e);
		}
		return i;
	}

	private String parseString(String str) {
		String s = "";
		if (str == null || str.equals("")) {
			return s;
		}
		// With no colon, lastIndexOf gives -1 and the whole line is kept, so "TRUE " yields
		// "true".
		int i = str.lastIndexOf(":");
		s = str.substring(i + 1);
		s = s.trim();
		return s.toLowerCase();
	}
}
