/*
 * Answers device questions from cached static state: tablet status from the screen metrics in
 * DrawUtils, status bar height from the window frame with a reflection fallback, and region from
 * the SIM operator or the locale. It also turns on hardware acceleration and matches the build
 * board against a list. The tablet and status-height results are computed once and reused until
 * the process ends.
 */
package com.sytadex.go.launcher.superwidget.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.sytadex.go.utils.DrawUtils;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * use to judge some infomation of current machine
 */
public class Machine {
	private static boolean sIsTablet = false;
	private static final String TAG = "Machine";

	/**
	 * A pad needs a density strictly between 0 and 1.5 and a screen larger than 480x800 in both
	 * dimensions. For example, 600x1024 at density 1.0 passes, while the same screen at density
	 * 2.0 or a 480x854 screen fails.
	 */
	private static boolean isPad() {
		boolean isPad = true;
		if (DrawUtils.sDensity >= 1.5 || DrawUtils.sDensity <= 0) {
			isPad = false;
		} else {
			if (DrawUtils.sWidthPixels < DrawUtils.sHeightPixels) {
				if (DrawUtils.sWidthPixels <= 480 || DrawUtils.sHeightPixels <= 800) {
					isPad = false;
				}
			} else {
				if (DrawUtils.sWidthPixels <= 800 || DrawUtils.sHeightPixels <= 480) {
					isPad = false;
				}
			}
		}
		return isPad;
	}

	/**
	 * result is computed once and cached
	 */
	public static boolean isTablet(Context context) {
		// The context is not used, and the flag is set before computing, so the first result is
		// returned on every later call.
		if (sCheckTablet) {
			return sIsTablet;
		} else {
			sCheckTablet = true;
		}

		sIsTablet = isPad();
		return sIsTablet;
	}

	private static boolean sCheckTablet = false;
	public static int sStatusHeighttatusHeight = -1;

	/**
	 * @param activity
	 * @return the status bar height, cached after the first call
	 */
	public static int getStatusHeight(Activity activity) {
		// -1 means not yet computed; any other value, including 0, is returned as cached.
		if (sStatusHeighttatusHeight != -1) {
			return sStatusHeighttatusHeight;
		}
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		sStatusHeighttatusHeight = frame.top;
		// A frame top of 0 triggers the reflection lookup; if that throws, 0 stays cached and
		// later calls return 0 without retrying.
		if (sStatusHeighttatusHeight == 0) {
			try {
				Class<?> cc = Class.forName("com.android.internal.R$dimen");
				Object obj = cc.newInstance();
				Field field = cc.getField("status_bar_height");
				String temp = field.get(obj).toString();
				int id = Integer.parseInt(temp);
				sStatusHeighttatusHeight = activity.getResources().getDimensionPixelSize(id);
			} catch (Exception e) {
				LogUtils.log(TAG, e);
			}
		}
		return sStatusHeighttatusHeight;
	}

	/**
	 * 
	 * @param window
	 */
	public static void setHardwareAccelerated(Window window) {
		try {
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				// The same value is passed as flags and mask, so only that bit changes, and only
				// on SDK 11 or later.
				window.setFlags(16777216, 16777216);
			}
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

	/**
	 * whether current device supports CN
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCnUser(Context context) {
		boolean isCnUser = false;
		if (null != context) {
			TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			boolean cardOK = mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
			String operator = mTelephonyManager.getSimOperator();
			// With a ready SIM and a non-empty operator, the answer depends only on whether the
			// operator starts with "460" and the locale is never checked; otherwise the locale
			// country is checked for "CN".
			if (null != operator && !operator.equals("") && cardOK) {
				if (operator.length() >= 3) {
					if (operator.substring(0, 3).equals("460")) {
						isCnUser = true;
					}
				}
				return isCnUser;

			}
			String currentCountry = Locale.getDefault().getCountry();
			if (null != currentCountry && currentCountry.contains("CN")) {
				isCnUser = true;
			}
		}
		return isCnUser;

	}

	public static final String[] M9BOARD = new String[] { "m9", "M9" };

	/**
	 * check whether the device board is one of the given boards
	 * 
	 * @param boards
	 * @return
	 */

	public static boolean isPhone(String[] boards) {
		String board = android.os.Build.BOARD;
		boolean ret = false;
		// A null board gives false without reading the list.
		if (null != board) {
			int size = boards.length;
			for (int i = 0; i < size; i++) {
				if (board.equals(boards[i])) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

}
