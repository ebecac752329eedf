/*
 * Plain record of a package's name, presence, component and version code.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.ComponentName;

public class Result {
	public String packageName;

	public boolean isExist;

	public ComponentName componentName;

	public int mVersionCode;
}
