/*
 * Static helpers that record download and theme flags in SharedPreferences, and open particular
 * store apps by intent, showing a toast when nothing handles the intent. Another checks whether a
 * service class is running. The preference writers use commit(), so they write synchronously on
 * the calling thread.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class PromptHelper {

	/**
	 * Used as the name of the SharedPreferences file, not as a key; the click time is stored
	 * inside that file.
	 */
	private static final String ACTIVATED_THEME = "activate_theme";
	private static final String CLICK_DOWNLOAD_TIME = "statistics_click_download_time";

	/**
	 * The unit is whatever the caller passes; DownloadClickListener passes seconds. Each call
	 * overwrites the previous value.
	 */
	public static void saveDownloadClickTime(Context context, long time) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				ACTIVATED_THEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(CLICK_DOWNLOAD_TIME, time);
		editor.commit();
	}

	/**
	 * Sets apply_current_theme to true in the theme preferences file; nothing in this class sets
	 * it back to false.
	 */
	public static void markThemeApplied(Context context) {
		SharedPreferences prefs = context
				.getSharedPreferences(
						"theme",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("apply_current_theme", true);
		editor.commit();
	}

	/**
	 * 跳转olleh市场
	 * 
	 * @param context
	 */
	public static void openOllehMarket(Context context) {
		// The target is picked by MIME type rather than by URI or package, and the string extras
		// go as-is to whichever activity matches that type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
		intent.putExtra("CONTENT_TYPE", "APPLICATION");
		intent.putExtra("P_TYPE", "c");
		intent.putExtra("P_ID", "51200007006933");
		intent.putExtra("N_ID", "A002004");
		intent.putExtra("IS_ADULT", "");
		intent.putExtra("CAT_TYPE", "");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Not found Olleh Market!", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}

	/**
	 * 跳转OZ Store
	 * 
	 * @param context
	 */
	public static void openOzStore(Context context) {
		// Names an explicit component by package and class, so the start succeeds only when that
		// app is installed; otherwise the catch shows a toast.
		Intent it = new Intent();
		it.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("payload", "PID=Q04010054489");
		try {
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Not found OZPID!", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}

	/**
	 * 跳转TStore
	 * 
	 * @param context
	 */
	public static void openTStore(Context context) {
		Intent it = new Intent(Intent.ACTION_VIEW,
				Uri.parse("tstore://PRODUCT_VIEW/0000255922/0"));
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If the first start fails, one more attempt is made with an identical intent. A second
		// ActivityNotFoundException, or any other exception from the first attempt, ends in the
		// toast.
		try {
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			try {
				it = new Intent(Intent.ACTION_VIEW,
						Uri.parse("tstore://PRODUCT_VIEW/0000255922/0"));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} catch (ActivityNotFoundException e1) {
				Toast.makeText(context, "Not found TS!", Toast.LENGTH_LONG)
						.show();
				e1.printStackTrace();
			}
		} catch (Exception e) {
			Toast.makeText(context, "Not found TS!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * 检测service是否正在运行
	 * 
	 * @param context
	 * @param serviceName
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		// Scans every running service the system reports and returns true at the first one whose
		// class name equals serviceName exactly; an empty list returns false.
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = am
				.getRunningServices(Integer.MAX_VALUE);
		if (list.size() <= 0) {
			return isRunning;
		}
		for (int i = 0; i < list.size(); i++) {
			ActivityManager.RunningServiceInfo info = list.get(i);
			if (info.service.getClassName().equals(serviceName) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

}
