/*
 * Keeps one boolean in the private "config_file" preferences that records whether referrer info
 * has been stored. isRefInfoStored reads it and returns false until it is set, refInfoStored sets
 * it true, and needStoreRefInfo resets it to false. Both writes use commit, so they finish
 * synchronously.
 */
package com.sytadex.utils.analytic;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 工程只提供
 * 判断是否已上报referrer信息
 * 已上报的标示
 * 需要重新上报referrer信息
 * 三个功能
 */
public class InstallationUtils {
	public static boolean isRefInfoStored(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config_file", Context.MODE_PRIVATE);
		return sp.getBoolean("referrer_info_stored_flag_key", false);
	}

	public static void refInfoStored(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config_file", Context.MODE_PRIVATE);
		sp.edit().putBoolean("referrer_info_stored_flag_key", true).commit();
	}

	public static void needStoreRefInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config_file", Context.MODE_PRIVATE);
		sp.edit().putBoolean("referrer_info_stored_flag_key", false).commit();
	}
}
