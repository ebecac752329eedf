/*
 * Static device queries: a low-resolution check from DensityUtil's density and screen size, the
 * status bar height, a China check from the SIM operator or the locale, and a match of Build.BOARD
 * against a list of names. The low-resolution flag and the status bar height are computed once and
 * reused.
 */
package com.sytadex.go.launcher.superwidget.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.sytadex.go.util.DensityUtil;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * [描述上下文环境]
 */
public class DeviceUtils {
	/**是否已经计算过*/
	private static boolean lowResolutionChecked = false;
	/**缓存的计算结果*/
	private static boolean lowResolutionCached = false;
	/**
	 * -1 means not measured yet. Any other value is returned as is, including 0 when both lookups
	 * fail.
	 */
	public static int statusBarHeight = -1;
	public static final String[] boardNames = { "m9", "M9" };

	/**
	 * [密度低于1.5且屏幕大于480x800时返回true]
	 * 
	 * @return
	 */
	private static boolean computeLowResolution() {
		// Density of zero or less is treated as unknown and gives false. In portrait the width is
		// tested against 480 and the height against 800; in landscape these are swapped. For
		// example, density 1.0 at 600x1024 gives true.
		if (DensityUtil.density >= 1.5 || DensityUtil.density <= 0) {
			return false;
		}
		if (DensityUtil.metricsWidth < DensityUtil.metricsHeight) {
			return DensityUtil.metricsWidth > 480 && DensityUtil.metricsHeight > 800;
		} else {
			return DensityUtil.metricsWidth > 800 && DensityUtil.metricsHeight > 480;
		}
	}

	/**
	 * [返回并缓存computeLowResolution的结果]
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLowResolution(Context context) {
		if (lowResolutionChecked) {
			return DeviceUtils.lowResolutionCached;
		}
		lowResolutionChecked = true;
		DeviceUtils.lowResolutionCached = computeLowResolution();
		return DeviceUtils.lowResolutionCached;
	}

	/**
	 * [状态栏高度]
	 * 
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity activity) {
		if (statusBarHeight != -1) {
			return statusBarHeight;
		}
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		// A top of zero means the visible frame gave no offset, so the height is read by
		// reflection from the platform's internal status_bar_height dimension.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int id = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(
						id);
			} catch (Exception e) {
				Logger.log("Machine", e);
			}
		}
		return statusBarHeight;
	}

	/**
	 * [从手机判断用户是否是中国用户]
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isChinaUser(Context context) {
		boolean isChina = false;
		if (context != null) {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			boolean simReady = telManager.getSimState() == TelephonyManager.SIM_STATE_READY;
			String operator = telManager.getSimOperator();
			// A ready SIM whose operator code begins with 460 counts as China. With no ready SIM
			// or no operator code, the default locale's country is checked for CN instead.
			if (operator != null && !"".equals(operator) && simReady) {
				if (operator.length() >= 3
						&& operator.substring(0, 3).equals("460")) {
					isChina = true;
				}
			} else {
				// SIM card not ready or no operator: use the locale instead
				String country = Locale.getDefault().getCountry();
				if (country != null && country.contains("CN")) {
					isChina = true;
				}
			}
		}

		return isChina;
	}

	/**
	 * @param boardNames
	 * @return
	 * 检查手机是不是在指定的板子上
	 */
	public static boolean isBoardInList(String[] boardNames) {
		String board = Build.BOARD;
		if (board == null) {
			return false;
		}
		for (String devName : boardNames) {
			if (board.equals(devName)) {
				return true;
			}
		}
		return false;
	}
}
