/*
 * Launches common phone apps (dialer, messaging, camera, browser, gallery, music, app settings and
 * a fixed home app) through Intents. It also answers queries about installed packages, running
 * services, the locale and the preferred home activity. Every method is static and takes a
 * Context. The launch methods set FLAG_ACTIVITY_NEW_TASK so they also work from a non-Activity
 * context, and most catch and log any exception from startActivity instead of throwing. Several
 * launchers try a named component first and fall back to a generic system intent. The gallery
 * lookup runs getActivities, then findAndLaunchActivity, then launchActivity, scanning launcher
 * entries by class-name substring.
 */
package com.sytadex.go.launcher.superwidget.wp8.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.sytadex.go.launcher.superwidget.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AndroidDevice {

	private final static String TAG = "AndroidDevice";
	/**
	 * 动作启动activity
	 * 
	 * @param context
	 * @param action
	 */
	public final static void startActivity(Context context, final String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		// SINGLE_TOP reuses the target if it is already on top of the task; NEW_TASK is needed
		// when the context is not an Activity, otherwise startActivity throws.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

	/**
	 * 开始活动
	 * 
	 * @param context
	 * @param pkgname
	 * @param clsname
	 */
	public final static void startActivity(Context context, String pkgname,
			String clsname) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent();
		// The caller's package and class go straight into an explicit component; a name that does
		// not resolve shows up as an exception, which is caught and logged below.
		intent.setClassName(pkgname, clsname);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

	public final static void startDial(Context context, String number) {
		if (context == null) {
			return;
		}
		Uri uri;
		try {
			// A null number or the value "-1" opens the dialer with a bare "tel:" URI, giving an
			// empty keypad; any other value is appended, e.g. "123" becomes "tel:123".
			if (number == null || number.equals("-1")) {
				uri = Uri.parse("tel:");
			} else {
				uri = Uri.parse("tel:" + number);
			}
			Intent lIntent = new Intent(Intent.ACTION_DIAL, uri);
			lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lIntent);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

	public final static void startSMS(Context context) {
		// First tries MAIN with the messaging directory MIME type; if nothing handles it, the
		// catch retries the same intent with a second MIME type, and only logs if that fails too.
		Intent lIntent = new Intent("android.intent.action.MAIN");
		lIntent.setType("vnd.android-dir/mms-sms");
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(lIntent);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
			lIntent.setType("vnd.android.cursor.dir/mms");
			try {
				context.startActivity(lIntent);
			} catch (Exception e1) {
				LogUtils.log(TAG, e1);
			}
		}
	}

	/**
	 * go电话，如果没有安装go电话则调用系统自带发电话功能
	 * 
	 * @param context
	 */
	public final static void startGODial(Context context) {
		// Starts another app's component by fixed package and class; if it cannot be started, the
		// catch falls back to startDial with a null number, which opens an empty dialer.
		Intent lIntent = new Intent();
		lIntent.setClassName("com.jbapps.contactpro",
				"com.jbapps.contactpro.ui.MainEntry");
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(lIntent);
		} catch (Exception e) {
			startDial(context, null);
		}
	}

	/**
	 * 启动gosms,如果没有安装GOSms则使用系统自带短信
	 * @param context
	 */
	public static void startGOSMS(Context context) {
		// Same pattern as startGODial: an explicit component first, then startSMS as the fallback
		// when it cannot be started.
		Intent lIntent = new Intent();
		lIntent.setClassName("com.jb.gosms",
				"com.jb.gosms.ui.mainscreen.GoSmsMainActivity");
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(lIntent);
		} catch (Exception e) {
			startSMS(context);
		}
	}
	
	/**
	 * 启动GO桌面
	 * @param context
	 */
	public static void startGOLauncher(Context context){
		// Starts a fixed home-app component; a failure is only logged, with no fallback.
		Intent lIntent = new Intent();
		lIntent.setClassName("com.sytadex.go.launcherex",
				"com.jiubang.ggheart.apps.desks.diy.GoLauncher");
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(lIntent);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

	public final static void startBrowser(Context context, String url) {
		Uri uri;
		// A null url opens a fixed default page; any other string is parsed as given, and a URI
		// that no app can view is only logged.
		if (url == null) {
			uri = Uri.parse("http://www.google.com");
		} else {
			uri = Uri.parse(url);
		}
		Intent lIntent = new Intent(Intent.ACTION_VIEW, uri);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(lIntent);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

	public final static void startCamera(Context context) {
		if (context == null) {
			return;
		}
		Intent lIntent = new Intent();
		lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			// Tries the still-image camera action first, then ACTION_IMAGE_CAPTURE. The retry
			// reuses the same Intent, so the NEW_TASK flag set above carries over.
			lIntent.setAction("android.media.action.STILL_IMAGE_CAMERA");
			context.startActivity(lIntent);
		} catch (Exception e1) {
			LogUtils.log(TAG, e1);
			lIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				context.startActivity(lIntent);
			} catch (Exception e2) {
				LogUtils.log(TAG, e2);
			}
		}
	}

	public final static void startPic(Context context) {
		// Scans the launcher entries: the first class name containing ".gallery" is launched and
		// ends the method. Only if none matches, or launching throws, is ".album" tried the same
		// way.
		final List<ResolveInfo> activities = getActivities(context);

		try {
			if (findAndLaunchActivity(activities, ".gallery", context)) {
				return;
			}
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}

		try {
			findAndLaunchActivity(activities, ".album", context);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

	/**
	 * Lists every activity that answers MAIN with CATEGORY_LAUNCHER, i.e. the app icons; startPic
	 * passes this list to findAndLaunchActivity.
	 */
	private final static List<ResolveInfo> getActivities(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		final PackageManager pm = context.getPackageManager();

		return pm.queryIntentActivities(intent, 0 /* no flags */);
	}

	private final static boolean findAndLaunchActivity(final List<ResolveInfo> activities,
			String keyword, Context context) {
		if (activities == null || keyword == null) {
			return false;
		}
		// Matching is case-insensitive because both the keyword and each class name are
		// lowercased; e.g. a class ending in ".Gallery3D" matches ".gallery".
		keyword = keyword.toLowerCase();

		final int n = activities.size();
		for (int i = 0; i < n; i++) {
			final Object obj = activities.get(i);
			if (obj instanceof ResolveInfo) {
				final ResolveInfo app = (ResolveInfo) obj;
				if (app.activityInfo.name != null) {
					// indexOf > -1 accepts the substring anywhere in the fully qualified class
					// name. The first match in list order is launched and true is returned. An
					// exception from launchActivity propagates to the caller.
					if (app.activityInfo.name.toLowerCase().indexOf(keyword) > -1) {
						launchActivity(app.activityInfo.packageName,
								app.activityInfo.name, null, context);
						return true;
					}
				}
			}
		}
		return false;
	}

	private final static void launchActivity(String packageName,
			String className, android.net.Uri uri, Context context) {
		// Builds a VIEW intent with the given data (null from findAndLaunchActivity) and an
		// explicit component. Unlike the public launchers it does not catch, so failures reach
		// startPic's try blocks.
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.setClassName(packageName, className);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	public final static void startMusic(Context context) {
		// INTENT_ACTION_MUSIC_PLAYER asks for any music player; a failure is only logged.
		Intent lIntent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {

			context.startActivity(lIntent);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

	/**
	 * 折叠状态条
	 * 
	 * @param context
	 */
	public final static void collapseStatusbar(Context context) {
		// The service is fetched by its string name and its class is not known at compile time, so
		// "collapse" is looked up by reflection. The loop calls the first public method with
		// exactly that name, with no arguments, then stops. A null service or no such method
		// leaves the status bar unchanged.
		Object service = context.getSystemService("statusbar");
		if (service != null) {
			Method[] expand = service.getClass().getMethods();
			int size = expand.length;
			for (int i = 0; i < size; i++) {
				if (expand[i].getName().compareTo("collapse") == 0) {
					try {
						expand[i].invoke(service, (Object[]) null);
					} catch (Exception e) {
						LogUtils.log(TAG, e);
					}
					break;
				}
			}
		}
	}

	/**
	 * 获取应用版本code
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionCode(Context context) {
		// Stays "unknown" when the package lookup throws or returns null; otherwise the integer
		// versionCode becomes text, e.g. 42 becomes "42".
		String versionCode = "unknown";

		try {
			// 先取得版本号
			final String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				versionCode = "" + info.versionCode;
			}
		} catch (Exception e) {
		}

		return versionCode;
	}

	/**
	 * 获取应用版本Name
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String versionName = "unknown";

		try {
			// 先取得版本号
			final String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				// The "" + concatenation turns a null versionName into the string "null" rather
				// than keeping "unknown".
				versionName = "" + info.versionName;
			}
		} catch (Exception e) {
		}

		return versionName;
	}

	public static boolean isAppExist(Context context, String packageName) {
		boolean result = false;
		try {
			// Tests whether the package is installed by trying to create a context for it. Success
			// gives true; NameNotFoundException or any other exception leaves false.
			context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {

		} catch (Exception e) {

		}

		return result;
	}

	public static boolean isAppExist(Context context, Intent intent) {
		boolean result = false;

		List<ResolveInfo> resolveInfoList = null;
		try {
			// True only when at least one activity resolves the intent; a query that throws leaves
			// the list null and gives false.
			resolveInfoList = context.getPackageManager().queryIntentActivities(
					intent, 0);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
		if (resolveInfoList != null && resolveInfoList.size() > 0) {
			result = true;
		}
		return result;
	}
	
	/**
	 * serivce是否在运行
	 * @param context
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(50);
		for (ActivityManager.RunningServiceInfo info : serviceList) {
			if (info.service.getClassName().equals(className)) {
				isRunning = true;
				return isRunning;
			}
		}
		return isRunning;
	}
	
	/**
	 * 是否是中文
	 * @param context
	 * @return
	 */
	public static boolean isChinese(Context context) {
		// Compares the whole configured locale, so only zh_CN and zh_TW match; e.g. zh_HK or a
		// bare zh locale returns false.
		return context.getResources().getConfiguration().locale
				.equals(Locale.SIMPLIFIED_CHINESE)
				|| context.getResources().getConfiguration().locale
						.equals(Locale.TRADITIONAL_CHINESE);
	}

	/**
	 * 跳转到应用的系统设置页面
	 * @param context
	 * @param packageName
	 */
	public static void showAppDetails(Context context, String packageName) {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		// API 9 and later use the public app-details settings action with a "package:<name>" URI;
		// earlier levels target the settings app's component directly.
		if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		} else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
			// 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
			final String APP_PKG_NAME = apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName";
			// 2.3以下，使用字符串
			final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					APP_DETAILS_CLASS_NAME);
			// On older levels the package name goes in as an extra, under the level-specific key
			// chosen above, instead of as URI data.
			intent.putExtra(APP_PKG_NAME, packageName);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getDefaultLauncherPackage(Context context){
		String packageStr = null;
		
		PackageManager pm = context.getPackageManager();
		List<ComponentName> preferredActivities = new ArrayList<ComponentName>();
		List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
		
		// Fills two lists with the activities the user has chosen as defaults; only the component
		// list is used below.
		pm.getPreferredActivities(intentFilters, preferredActivities, null);
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		final List<ResolveInfo> launcherResolveInfoList = pm.queryIntentActivities(intent, 0);
		
		int launcherSz = launcherResolveInfoList.size();
		int preferredSz = preferredActivities.size();
		
		// For each home-screen activity, its package is returned as soon as it also appears among
		// the preferred components. E.g. with two home apps where only the second package is
		// preferred, the second is returned. With no match, or no home apps, the result is null.
		for (int i = 0; i < launcherSz; i++) {
			ResolveInfo resolveInfo = launcherResolveInfoList.get(i);
			if (resolveInfo == null) {
				continue;
			}
			packageStr = resolveInfo.activityInfo.packageName;
			if (packageStr == null) {
				continue;
			}
			
			for(int j = 0; j < preferredSz; j++){
				ComponentName componentName = preferredActivities.get(j);
				if(componentName == null || !packageStr.equals(componentName.getPackageName())){
					continue;
				}
				return packageStr;
			}
		}
		
		return null;
	}
	
}
