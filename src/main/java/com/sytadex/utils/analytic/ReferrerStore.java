/*
 * Keeps one boolean in the private preferences file "config_file" that records whether the install
 * event has been reported. AnalyticsClient reads it before reporting and sets it afterwards; the
 * flag reads false until it is first set.
 */
package com.sytadex.utils.analytic;

import android.content.Context;
import android.content.SharedPreferences;

public class ReferrerStore {
	private static final String SHARED_PREFERENCES_FILE_NAME = "config_file";
	private static final String REFERRER_INFO_STORED_FLAG_KEY = "referrer_info_stored_flag_key";
	
	public static boolean isReferrerStored(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(REFERRER_INFO_STORED_FLAG_KEY, false);
	}
	
	public static void markReferrerStored(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(REFERRER_INFO_STORED_FLAG_KEY, true);
		// commit writes synchronously, so the flag is persisted before the caller continues.
		editor.commit();
	}
	
	public static void clearReferrerStored(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(REFERRER_INFO_STORED_FLAG_KEY, false);
		editor.commit();
	}
}
