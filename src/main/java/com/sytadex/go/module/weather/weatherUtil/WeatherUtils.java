/*
 * Static helpers for the weather feature. They test whether a value is real by checking for the
 * -10000 sentinel and placeholder strings. Two methods decide day or night from sunrise and sunset
 * text, one for a given city Time and one for the device clock. Others check for an install of the
 * weather app with a minimum version, send the user to get it, and launch it. openClock tries a
 * fixed list of clock apps in order and falls back to the first matching app's launcher activity.
 */
package com.sytadex.go.module.weather.weatherUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.sytadex.go.launcher.golauncherex.GoLauncherUtils;
import com.sytadex.go.launcher.superwidget.util.PlayStoreUrlConverter;
import com.sytadex.go.launcher.superwidget.utils.LogUtils;
import com.sytadex.go.launcher.superwidget.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <br>
 * 类描述:与天气相关的Util
 * <br>功能详细描述:
 */
public class WeatherUtils {
	private static final String TAG = "WeatherUtils";

	/**
	 * 是否是24小时模式
	 * @param context
	 * @return true，24小时模式，false，12小时模式
	 */
	public static boolean is24HourMode(Context context) {
		return DateFormat.is24HourFormat(context);
	}

	public static boolean isDataAvaliable(float data) {
		// -10000 is the default the weather beans give to values with no data.
		return data != -10000.0F;
	}

	public static boolean isDataAvaliable(String data) {
		// Rejects null, empty, "--", any text containing "N/A", and "-10000"; text such as "06:12"
		// passes.
		return !(data == null || "".equals(data)
				|| "--".equals(data) || (data.contains("N/A")) || "-10000"
					.equals(data));
	}

	public static boolean isExistSdCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean isDayTimeByWorldClock(String sunrise, String sunset,
			Time cityTime) {
		// Starts as true and stays true if parsing throws, so a parse error is read as daytime.
		boolean isDay = true;

		final int year = cityTime.year;
		// Time.month counts from 0, so 1 is added to give the calendar month.
		final int month = cityTime.month + 1;
		final int day = cityTime.monthDay;
		final int hour = cityTime.hour;

		if (!isDataAvaliable(sunrise) || !isDataAvaliable(sunset)) {
			// Without usable times, 6:00 up to 17:59 counts as day.
			if (hour >= 6 && hour < 18) {
				isDay = true;
			} else {
				isDay = false;
			}
		} else {
			try {
				SimpleDateFormat mDateFormat = new SimpleDateFormat(
						"yy:MM:dd:hh:mm");
				Date mCurTime = new Date();
				// The current moment comes from the city's Time rather than from the device clock.
				mCurTime.setTime(cityTime.toMillis(false));

				// Joins the date with the "hh:mm" text, for example year:3:5:06:12 for sunrise
				// "06:12" on 5 March.
				Date mSunRise = mDateFormat.parse(year + ":" + month
						+ ":" + day + ":" + sunrise);
				Date mSunSet = mDateFormat.parse(year + ":" + month
						+ ":" + day + ":" + sunset);

				// 现在小于日出，则夜晚
				if (mCurTime.compareTo(mSunRise) < 0) {
					isDay = false;
				}
				// 现在大于日落，则夜晚
				else if (mCurTime.compareTo(mSunSet) >= 0) {
					isDay = false;
				} else {
					// This branch is reached only when sunrise <= now < sunset, so the sunrise
					// minute counts as day and the sunset minute as night.
					isDay = true;
				}
			} catch (Exception e) {
				// The exception is only printed, and isDay keeps its default of true.
				e.printStackTrace();
			}
		}
		return isDay;
	}

	public static boolean isDaytime(String sunrise, String sunset) {
		boolean isDay = true;

		// Same decision as isDayTimeByWorldClock, but the date comes from the device calendar and
		// the time from new Date().
		final Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH) + 1;
		final int day = c.get(Calendar.DAY_OF_MONTH);
		final int hour = c.get(Calendar.HOUR_OF_DAY);

		if (!isDataAvaliable(sunrise) || !isDataAvaliable(sunset)) {
			if (hour >= 6 && hour < 18) {
				isDay = true;
			} else {
				isDay = false;
			}
		} else {
			try {
				SimpleDateFormat mDateFormat = new SimpleDateFormat(
						"yy:MM:dd:hh:mm");
				Date mCurTime = new Date();

				Date mSunRise = mDateFormat.parse(year + ":" + month
						+ ":" + day + ":" + sunrise);
				Date mSunSet = mDateFormat.parse(year + ":" + month
						+ ":" + day + ":" + sunset);

				// 现在小于日出，则夜晚
				if (mCurTime.compareTo(mSunRise) < 0) {
					isDay = false;
				}
				// 现在大于日落，则夜晚
				else if (mCurTime.compareTo(mSunSet) >= 0) {
					isDay = false;
				} else {
					isDay = true;
				}
			} catch (Exception e) {
				// The exception is only printed, and isDay keeps its default of true.
				e.printStackTrace();
			}
		}
		return isDay;
	}

	/**
	 * 检测gowidget是否存在
	 * @param context
	 * @return true：存在
	 */
	public static boolean isWeatherInstalled(Context context) {
		final String packageName = "com.sytadex.go.launcherex.gowidget.weatherwidget";
		boolean result = false;
		PackageInfo info = null;
		// Both exception branches leave info null, so any lookup failure gives false.
		try {
			info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SHARED_LIBRARY_FILES);
		} catch (PackageManager.NameNotFoundException e) {

		} catch (Exception e) {

		}
		// An install older than version code 33 counts as not installed.
		if (info != null && info.versionCode >= 33) {
			result = true;
		}
		return result;
	}

	/**
	 * Download the weather
	 * @param context
	 */
	public static void downloadWeather(Context context) {
		// Users in China get a direct APK download whose host comes from the "touchhelper.server"
		// system property, with a fixed host as the fallback. Everyone else gets a store link.
		if (DeviceUtils.isChinaUser(context)) {
			GoLauncherUtils
					.startGoWeatherDownload(
							context,
							System.getProperty("touchhelper.server", "http://203.0.113.10")
									+ "/soft/3GHeart/golauncher/widget/qudao/goweatherex/goweatherex_208.apk");
		} else {
			Uri playUri = Uri
					.parse("market://details?id=com.sytadex.go.launcherex.gowidget.weatherwidget&referrer=utm_source%3DFullScreenWidget%26utm_medium%3DHyperlink%26utm_campaign%3DFullScreenWidget");
			Uri browserUri = Uri
					.parse(PlayStoreUrlConverter.toPlayStoreWebUrl(playUri.toString()));
			GoLauncherUtils.openMarketLink(context, playUri, browserUri);
		}
	}

	public static void openWeather(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo info : apps) {
			// Matches on a package-name prefix, then builds the component from the fixed package
			// name plus the matched activity's class.
			if (info != null
					&& info.activityInfo != null
					&& info.activityInfo.packageName != null
					&& info.activityInfo.name != null
					&& info.activityInfo.packageName
							.startsWith("com.sytadex.go.launcherex.gowidget.weatherwidget")) {
				ComponentName component = new ComponentName(
						"com.sytadex.go.launcherex.gowidget.weatherwidget",
						info.activityInfo.name);
				intent.setComponent(component);
				// The first match wins. With no match the intent keeps no component.
				break;
			}
		}
		// Throwable is caught, so a failed launch is only printed.
		try {
			context.startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void openClock(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent();
		PackageManager pm = context.getPackageManager();
		AlarmClockNameBean mActivityNameBean = new AlarmClockNameBean();
		for (AlarmClockNameBean activityNameBean : mActivityNameBean.list) {
			try {
				// A package that is not found throws, and the loop moves on to the next known
				// clock.
				pm.getPackageInfo(activityNameBean.getPackageName(),
						PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (Exception e) {
				continue;
			}
			ComponentName component = new ComponentName(
					activityNameBean.getPackageName(),
					activityNameBean.getTotalName());
			// The intent is reused, but the loop only gets here for the first installed entry,
			// because every path below returns.
			intent.setAction(Intent.ACTION_MAIN);
			intent.setComponent(component);
			if (activityNameBean.isHasCat()) {
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
			}
			// NEW_TASK is needed because the context may not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				return;
			} catch (Exception e) {
				LogUtils.log(TAG, e);
				// If the known class cannot start, falls back to that package's launcher activity.
				// Later entries in the list are not tried.
				startMainClock(context, pm, activityNameBean);
				return;
			}
		}
	}

	private static void startMainClock(Context context, PackageManager pm,
			AlarmClockNameBean activityNameBean) {
		if (context == null || pm == null) {
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(activityNameBean.getPackageName());
		// Uses the first launcher activity the package offers. With none, nothing is started.
		List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
		if (apps != null && apps.size() > 0) {
			ResolveInfo info = apps.get(0);
			// The started intent carries only this class and the NEW_TASK flag, with no action or
			// category.
			intent.setClassName(activityNameBean.getPackageName(),
					info.activityInfo.name);
		} else {
			return;
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
	}

}
