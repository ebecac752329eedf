/*
 * Plain result of getPackageVersionInfo; its defaults mean not installed, version 0.
 */
package com.sytadex.go.launcher.golauncherex;

public class PackageStatus {
	// 是否已安装
	public boolean installed;
	// 版本代号
	public int versionCode;
}
