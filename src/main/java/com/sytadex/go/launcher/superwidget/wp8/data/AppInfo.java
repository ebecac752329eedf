/*
 * Holds one saved app entry as read from tb_app_info: its label, activity class, package, decoded
 * icon bitmap and index, plus a list position that stays -1 until setPosition is called. Equality
 * and hash code use only the class name, so two entries for the same activity class match in sets
 * and lists even when their label or icon differ.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.graphics.Bitmap;

/**
 * 程序信息
 *
 */
public class AppInfo {
	// 应用显示名称
	private String appName;
	// 应用类名
	private String className;
	// 应用包名
	private String packageName;
	// 应用图标
	private Bitmap icon;
	// 应用在参与显示的程序中的索引
	private int appIndex;
	// 在全部程序中的位置
	private int position = -1;
	
	public AppInfo() {}
	
	/**
	 * AppInfo<BR>
	 * 构造一个程序信息
	 * @param appName 程序名
	 */
	public AppInfo(String appName) {
		this.appName = appName;
	}
	
	/**
	 * setPosition<BR>
	 * 设置本程序在全部程序中的位置
	 * @param position 位置
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * getPosition<BR>
	 * 取得本程序在全部程序中的位置
	 * @return 位置
	 */
	public int getPosition() {
		return position;
	}

	public String getAppName() {
		return appName;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	
	public void setAppIndex(int appIndex) {
		this.appIndex = appIndex;
	}
	
	/**
	 * The hash depends on className alone, which keeps it consistent with equals; a null class
	 * name gives 31*1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((className == null) ? 0 : className.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AppInfo other = (AppInfo) obj;
		if (className == null) {
			if (other.className != null)
				return false;
		} else if (!className.equals(other.className))
			return false;
		return true;
	}
	
	/**
	 * Frees the bitmap's pixel memory and clears the field, so getIcon then returns null and a
	 * second call does nothing.
	 */
	public void recycleIcon() {
		if (icon != null && !icon.isRecycled()) {
			icon.recycle();
			icon = null;
		}
	}
}
