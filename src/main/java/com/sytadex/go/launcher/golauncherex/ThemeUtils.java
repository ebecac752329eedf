/*
 * Static helpers that store launcher-theme flags in three private SharedPreferences files and
 * start external activities. Each flag is read and written by opening its file by name and using
 * one key. The first-open flag lives in the open_theme file. Three statistics unsend flags and a
 * download-click time live in activate_theme. The apply-current-theme and ever-used flags live in
 * theme. The other methods open the system uninstall prompt for this package, open product pages
 * in store apps (showing a toast when no app can handle the intent), and check whether a service
 * class is running.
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

public class ThemeUtils {
	/**
	 * Key in the theme file; it reads as false when unset, so the flag stays off until
	 * activeApplyThemeFlag runs.
	 */
	public static final String KEY_APPLY_CURRENT_THEME = "apply_current_theme";
	public static final String NAME_THEME = "theme";
	/**
	 * commit writes synchronously and its boolean result is ignored, so a failed write is not
	 * reported to the caller.
	 */
	public static void setIsFirstOpen(Context context,boolean aIsFirstOpen) {
		SharedPreferences sp = context
				.getSharedPreferences(OPEN_THEME_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_IS_FIRST_OPEN, aIsFirstOpen);
		editor.commit();
	}

	public static boolean getIsFirstOpen(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(OPEN_THEME_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as a first open until
		// setIsFirstOpen(context, false) is called.
		boolean isFirstOpen = sp.getBoolean(KEY_IS_FIRST_OPEN, true);
		return isFirstOpen;
	}

	public static final String OPEN_THEME_NAME = "open_theme";
	public static final String KEY_IS_FIRST_OPEN = "is_first_open";

	
	/**
	 * Reads from the file named by STATISTICS_NAME, not from the open_theme file used by the
	 * first-open flag.
	 */
	public static boolean getIsStatisticsActivateUnsend(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(STATISTICS_NAME, Context.MODE_PRIVATE);
		// Unset means true: each of the three unsend flags reads as pending until its setter
		// stores false.
		boolean isStatisticsActivateUnsend = sp.getBoolean(KEY_IS_STATISTICS_ACTIVATE_UNSEND, true);
		return isStatisticsActivateUnsend;
	}

	public static void setIsStatisticsActivateUnsend(Context context,boolean aIsStatisticsActivateUnsend) {
		SharedPreferences sp = context
				.getSharedPreferences(STATISTICS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_IS_STATISTICS_ACTIVATE_UNSEND, aIsStatisticsActivateUnsend);
		editor.commit();
	}

	public static boolean getIsStatisticsApplyUnsend(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(STATISTICS_NAME, Context.MODE_PRIVATE);
		boolean ISStatisticsApplyUnsend = sp.getBoolean(KEY_IS_STATISTICS_APPLY_UNSEND, true);
		return ISStatisticsApplyUnsend;
	}

	public static void setIsStatisticsApplyUnsend(Context context,boolean aIsStatisticsApplyUnsend) {
		SharedPreferences sp = context
				.getSharedPreferences(STATISTICS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_IS_STATISTICS_APPLY_UNSEND, aIsStatisticsApplyUnsend);
		editor.commit();
	}

	public static boolean getIsStatisticsDriveInstallUnsend(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(STATISTICS_NAME, Context.MODE_PRIVATE);
		boolean ISStatisticsDriveInstallUnsend = sp.getBoolean(KEY_IS_STATISTICS_DRIVE_INSTALL_UNSEND, true);
		return ISStatisticsDriveInstallUnsend;
	}

	public static void setIsStatisticsDriveInstallUnsend(Context context,boolean aIsStatisticsDriveInstallUnsend) {
		SharedPreferences sp = context
				.getSharedPreferences(STATISTICS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_IS_STATISTICS_DRIVE_INSTALL_UNSEND, aIsStatisticsDriveInstallUnsend);
		editor.commit();
	}

	public static long getStatisticsClickDownloadTime(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(STATISTICS_NAME, Context.MODE_PRIVATE);
		// Zero stands for no stored click, so a stored zero cannot be told apart from a missing
		// value.
		long statisticsClickDownloadTime = sp.getLong(KEY_STATISTICS_CLICK_DOWNLOAD_TIME, 0);
		return statisticsClickDownloadTime;
	}
	public static void setStatisticsClickDownloadTime(Context context,long aStatisticsClickDownloadTime) {
		SharedPreferences sp = context
				.getSharedPreferences(STATISTICS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(KEY_STATISTICS_CLICK_DOWNLOAD_TIME, aStatisticsClickDownloadTime);
		editor.commit();
	}
	
	

	
	/**
	 * Sets the apply-current-theme flag in the theme file. inactiveApplyThemeFlag clears it and
	 * getApplyThemeFlag reads it.
	 */
	public static void activeApplyThemeFlag(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(NAME_THEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_APPLY_CURRENT_THEME, true);
		editor.commit();
	}
	
	public static void inactiveApplyThemeFlag(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(NAME_THEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_APPLY_CURRENT_THEME, false);
		editor.commit();
	}
	
	public static boolean getApplyThemeFlag(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(NAME_THEME, Context.MODE_PRIVATE);
		boolean apply = sp.getBoolean(KEY_APPLY_CURRENT_THEME, false);
		return apply;
	}
	
	/**
	 * ACTION_DELETE with a package: URI built from the caller's own package name opens the
	 * platform uninstall prompt for this app, and the user must confirm it.
	 */
	public static void uninstall(Context context){
		//package:yourpackagename
		Uri packageURI = Uri.parse("package:"+context.getPackageName());  
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}
	
	public static boolean isEverUsed(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME_THEME, Context.MODE_PRIVATE);
		// False until setEverUsed runs; nothing in this class sets it back to false.
		boolean ret = sp.getBoolean(KEY_EVER_USED, false);
		return ret;
	}
	
	public static void setEverUsed(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME_THEME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_EVER_USED, true);
		editor.commit();
	}
	
	public static final String KEY_EVER_USED = "ever_used";
	public static final String KEY_IS_STATISTICS_ACTIVATE_UNSEND = "is_statistics_activate_unsend";
	public static final String KEY_IS_STATISTICS_APPLY_UNSEND = "is_statistics_apply_unsend";
	public static final String KEY_IS_STATISTICS_DRIVE_INSTALL_UNSEND = "is_statistics_drive_install_unsend";
	public static final String KEY_STATISTICS_CLICK_DOWNLOAD_TIME = "statistics_click_download_time";
	//statistics name
	public static final String STATISTICS_NAME = "activate_theme";

	
	/**
	 * 转到Olleh市场的商品信息页
	 */
	public static void gotoKTOllehMarket(Context aContext) {
		// 전송 파라미터
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // The handling store app is chosen by this MIME type rather than by a data URI, and the
        // extras below identify the product page.
        intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");  
        intent.putExtra("CONTENT_TYPE", "APPLICATION");
        intent.putExtra("P_TYPE", "c");
        intent.putExtra("P_ID", "51200007006933");
        intent.putExtra("N_ID", "A002004");
        intent.putExtra("IS_ADULT", "");
        intent.putExtra("CAT_TYPE", "");

        // 올레 마켓 호출
        try {
        	// When no activity matches, the exception is caught and a long toast is shown, so
        	// callers never see the exception.
        	aContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
        	Toast.makeText(aContext, "Not found Olleh Market!", Toast.LENGTH_LONG).show();
        	e.printStackTrace();
        }
	}

	/**
	 * 将O.Z商店转到买卖信息页
	 */
	public static void gotoOZPID(Context aContext){
		Intent intent = new Intent();
		// Targets one explicit activity by package and class name, so this throws
		// ActivityNotFoundException when that app is not installed.
		intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
		// NEW_TASK allows the launch from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 买卖信息详细窗口的PID添加
		intent.putExtra("payload", "PID="+"Q04010054489");

		try{
			aContext.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e){
			Toast.makeText(aContext, "Not found OZPID!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}
	public static void gotoKOTS(Context aContext){
        String marketuriString = "tstore://PRODUCT_VIEW/0000255922/0";
        // Uses a store-specific URI scheme, so only an app registered for that scheme can handle
        // the intent.
        Intent eMarketintent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketuriString));
        eMarketintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no handler is found, a second intent for the same URI is tried once. If that also
        // fails, or the first try throws any other exception, a toast is shown.
        try {
			aContext.startActivity(eMarketintent);
        } catch(ActivityNotFoundException ex)   {
            // 失败时再次尝试打开同一链接
            String link = "tstore://PRODUCT_VIEW/0000255922/0";
            Uri browserUri = Uri.parse(link);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
            	aContext.startActivity(browserIntent);
            } catch (android.content.ActivityNotFoundException e) {
            	Toast.makeText(aContext, "Not found TS!", Toast.LENGTH_LONG).show();
            	e.printStackTrace();
            }
        } catch (Exception ex)   {
        	Toast.makeText(aContext, "Not found TS!", Toast.LENGTH_LONG).show();
        	ex.printStackTrace();
        }
	}
	
	/**
	 * Returns true only when a running service's class name equals className exactly, so a fully
	 * qualified name is needed and a short name never matches.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
							  context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
					= activityManager.getRunningServices(Integer.MAX_VALUE);

		// An empty list skips the scan and returns false. Otherwise the loop stops at the first
		// match.
		if (serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(className) == true) {
					isRunning = true;
					break;
				}
			}
			
			return isRunning;
		}
		
		return false;
	}



}
