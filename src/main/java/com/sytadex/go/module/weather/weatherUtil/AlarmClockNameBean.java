/*
 * One class plays two roles. The public constructor builds a list of five known clock apps. Each
 * entry is an instance made by the private constructor, whose own list stays null. An entry holds
 * a package name, an activity class name, and whether to add the launcher category; all five set
 * that flag to true. WeatherUtils.openClock builds a fresh instance and tries the entries in list
 * order.
 */
package com.sytadex.go.module.weather.weatherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已知的闹钟应用（包名、Activity 类名）
 */
public class AlarmClockNameBean {
	public List<AlarmClockNameBean> list;
	private String mPackageName;
	private String mTotalName;
	private boolean mHasCat;

	public AlarmClockNameBean() {
		list = new ArrayList<AlarmClockNameBean>();
		// List order matters: openClock stops at the first entry that is installed.
		list.add(new AlarmClockNameBean("com.android.alarmclock", "com.android.alarmclock.AlarmClock", true));
		list.add(new AlarmClockNameBean("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl", true));
		list.add(new AlarmClockNameBean("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage", true));
		// The activity class's package prefix differs from the package name here.
		list.add(new AlarmClockNameBean("com.google.android.deskclock", "com.android.deskclock.DeskClock", true));
		list.add(new AlarmClockNameBean("com.android.deskclock", "com.android.deskclock.DeskClock", true));
	}

	private AlarmClockNameBean(String packageName, String totalName, boolean hasCat) {
		mPackageName = packageName;
		mTotalName = totalName;
		mHasCat = hasCat;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getTotalName() {
		return mTotalName;
	}

	public boolean isHasCat() {
		return mHasCat;
	}
}
