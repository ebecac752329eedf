/*
 * Static helpers that start GoDownloadService with a file name, a URL and an open-when-done flag.
 * Others open a store page with a browser fallback, or read a package's install state into
 * PackageStatus. installTouchHelper picks between a direct download and a store link by device
 * region.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.util.PlayStoreUrlConverter;

public class GoLauncherUtils {
	public static void startGoLauncherExDownload(Context context,
			String downLoadUrl) {
		Intent it = new Intent();
		it.setClass(context, GoDownloadService.class);
		it.putExtra("downloadFileName", "GO Launcher EX");
		it.putExtra("downloadUrl", downLoadUrl);
		// Only this starter sends isOpen 1; the weather and helper downloads send 0.
		it.putExtra("isOpen", 1);
		context.startService(it);
	}

	public static void startGoWeatherDownload(Context context,
			String downloadUrl) {
		Intent it = new Intent();
		it.setClass(context, GoDownloadService.class);
		it.putExtra("downloadFileName", "GO Weather");
		it.putExtra("downloadUrl", downloadUrl);
		// 下载完成时是否打开
		it.putExtra("isOpen", 0);
		context.startService(it);
	}

	public static void installTouchHelper(Context context) {
		// When DeviceUtils.isChinaUser is true, the APK is downloaded directly. The host part of
		// its URL comes from the touchhelper.server system property, with a built-in default when
		// that property is unset.
		if (DeviceUtils.isChinaUser(context)) {
			Intent it = new Intent();
			it.setClass(context, GoDownloadService.class);
			it.putExtra("downloadFileName", "Toucher");
			it.putExtra("downloadUrl",
					System.getProperty("touchhelper.server", "https://godfs.3g.cn")
							+ "/dynamic/resdown/201303271630/touchhelperex.apk");
			it.putExtra("isOpen", 0);
			context.startService(it);
		} else {
			// All other users get a market link with referrer parameters, converted to a web URL
			// that openMarketLink uses as its fallback.
			String market = "market://details?id=com.sytadex.go.touchhelperex&referrer=utm_source%3Doldtouchv15%26utm_medium%3Dupdate%26utm_campaign%3Dupdatereminder";
			openMarketLink(context, Uri.parse(market),
					Uri.parse(PlayStoreUrlConverter.toPlayStoreWebUrl(market)));
		}
	}

	/**
	 * @Title: openMarketLink
	 * @Description: 打开指定的market
	 * @param marketUri
	 * @param webUri
	 *            :当市场应用未安装时，跳转到网址
	 * @return void
	 */
	public static void openMarketLink(Context context, Uri marketUri, Uri webUri) {
		// The first try is pinned to the com.android.vending package. NEW_TASK is set so that a
		// non-activity context can start it.
		Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
		intent.setPackage("com.android.vending");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {// google market is not installed
			// The second try drops the package restriction and opens the web URI with any handler;
			// if none exists, the error is only printed.
			intent = new Intent(Intent.ACTION_VIEW, webUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断指定包是否安装，以及版本信息
	 * 
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static PackageStatus getPackageVersionInfo(Context context,
			String pkgName) {
		// With a null context or an unknown package the fields keep their defaults, so callers get
		// installed false and versionCode 0; errors are only logged.
		PackageStatus ps = new PackageStatus();
		if (context != null) {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(pkgName,
						PackageManager.GET_CONFIGURATIONS);
				ps.installed = true;
				ps.versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.log("GoLauncherUtils", e);
			} catch (Exception e) {
				Logger.log("GoLauncherUtils", e);
			}
		}
		return ps;
	}

}
