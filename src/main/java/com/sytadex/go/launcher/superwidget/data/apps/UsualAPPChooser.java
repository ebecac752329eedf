/*
 * Orders the packages that have a launcher activity by how much they have been used, most used
 * first. A static initializer fetches the platform's hidden usage-stats service by reflection
 * once, when the class loads. A comparator then reads each activity's launch count and usage time
 * from that service during the sort. getUsualAPPPkg queries the launcher activities, sorts them,
 * and keeps each package name once, in sorted order.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.sytadex.go.launcher.superwidget.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsualAPPChooser {

	private static final String TAG = "UsualAPPChooser";
	static UsualAPPChooser sChooser = null;
	static Method sGetServiceMethod = null;
	static Method sAsInterfaceMethod = null;
	static Method sGetPkgUsageStatsMethod = null;
	static Object sOIUsageStats = null;
	// 初始化具体的隐藏方法
	static {
		// Each step needs the one before: the binder from ServiceManager is turned into an
		// IUsageStats proxy, and getPkgUsageStats is looked up on that proxy's runtime class.
		try {
			Class<?> serviceManager = Class.forName("android.os.ServiceManager");
			sGetServiceMethod = serviceManager.getMethod("getService",
					new Class[] { String.class });
			Class<?> cStub = Class
					.forName("com.android.internal.app.IUsageStats$Stub");
			sAsInterfaceMethod = cStub.getMethod("asInterface",
					new Class[] { IBinder.class });
			Object oRemoteService = sGetServiceMethod.invoke(null,
					new Object[] { "usagestats" });
			sOIUsageStats = sAsInterfaceMethod.invoke(null,
					new Object[] { oRemoteService });
			sGetPkgUsageStatsMethod = sOIUsageStats.getClass().getMethod(
					"getPkgUsageStats", new Class[] { ComponentName.class });
		} catch (SecurityException e) {
			LogUtils.log(TAG, e);
		} catch (ClassNotFoundException e) {
			LogUtils.log(TAG, e);
		} catch (NoSuchMethodException e) {
			LogUtils.log(TAG, e);
		} catch (IllegalArgumentException e) {
			LogUtils.log(TAG, e);
		} catch (IllegalAccessException e) {
			LogUtils.log(TAG, e);
		} catch (InvocationTargetException e) {
			LogUtils.log(TAG, e);
		}
	}

	private UsualAPPChooser() {
	}

	/**
	 * Lazy singleton; synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized UsualAPPChooser getChooser() {
		if (sChooser == null) {
			sChooser = new UsualAPPChooser();
		}
		return sChooser;
	}

	public List<String> getUsualAPPPkg(Context context) {
		List<String> result = new ArrayList<String>();
		// A null context yields an empty list rather than an exception.
		if (context != null) {
			List<ResolveInfo> appList = getAllLaucherAPP(context);
			// Sorting happens before removing duplicates, so a package with several launcher
			// activities takes the place of its highest-ranked one. For example, a package whose
			// activities rank 1st and 5th appears once, first.
			Collections.sort(appList, new APPInfoUsualComparator());
			for(ResolveInfo info : appList) {
				if (!result.contains(info.activityInfo.packageName)) {
					result.add(info.activityInfo.packageName);
				}
			}
		}
		return result;
	}

	private List<ResolveInfo> getAllLaucherAPP(Context context) {
		PackageManager pManager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		return pManager.queryIntentActivities(mainIntent, 0);
	}

	/**
	 * Sorts in descending order of launch count and breaks ties by usage time. Counts 5 and 3 give
	 * -1, so the first stays ahead; equal counts 4 and 4 with times 900 and 1200 give 1.
	 */
	class APPInfoUsualComparator implements Comparator<ResolveInfo> {
		@Override
		public int compare(ResolveInfo c1, ResolveInfo c2) {
			int r = 0;
			ComponentName cn1 = new ComponentName(c1.activityInfo.packageName,
					c1.activityInfo.name);
			ComponentName cn2 = new ComponentName(c2.activityInfo.packageName,
					c2.activityInfo.name);
			try {
				Object objectStats1 = sGetPkgUsageStatsMethod.invoke(
						sOIUsageStats, new Object[] { cn1 });
				Object objectStats2 = sGetPkgUsageStatsMethod.invoke(
						sOIUsageStats, new Object[] { cn2 });

				// The stats class is resolved by name and its fields are read by reflection on
				// every comparison.
				Class<?> classStats = Class
						.forName("com.android.internal.os.PkgUsageStats");

				int lCount1 = classStats.getDeclaredField("launchCount")
						.getInt(objectStats1);
				int lCount2 = classStats.getDeclaredField("launchCount")
						.getInt(objectStats2);
				long uTime1 = classStats.getDeclaredField("usageTime").getLong(
						objectStats1);
				long uTime2 = classStats.getDeclaredField("usageTime").getLong(
						objectStats2);

				// lCount1 ,lCount不相等 :1，2，谁大谁小一目了然
				if (lCount1 > lCount2) {
					r = -1;
				} else if (lCount1 < lCount2) {
					r = 1;
				}else{
					// lCount相等，看时间：uTime，大的排在前面
					if (uTime1 > uTime2) {
						r = -1;
					} else if (uTime1 < uTime2) {
						r = 1;
					}else{
						r=0;
					}
				}
			} catch (Exception e) {
				LogUtils.log(TAG, e);
			}
			return r;
		}
	}

}
