/*
 * Holds an attachment's kind as an integer state plus an APK URL; each predicate compares the
 * state with one type constant.
 */
package com.sytadex.go.launcher.golauncherex;

public class AttachInfo {
	
	public static final int ATTACH_TYPE_URL = 1;
	public static final int ATTACH_TYPE_APK = 2;
	public static final int ATTACH_TYPE_KTOLLEHMARKET = 3;
	public static final int ATTACH_TYPE_GOTO_KOTS = 5;
	public static final int ATTACH_TYPE_GOTO_KOOZ = 6;
	
	public String mApkUrl = null;
	/**
	 * Starts at 0, which matches no type constant, so every predicate returns false until this is
	 * set.
	 */
	public int mAttachState = 0;

	public boolean isAttachApk() {
		return mAttachState == ATTACH_TYPE_APK;
	}
	
	public boolean isGotoKTOllehMarket() {
		return mAttachState == ATTACH_TYPE_KTOLLEHMARKET;
	}

	public boolean isGotoKOTS() {
		return mAttachState == ATTACH_TYPE_GOTO_KOTS;
	}

	public boolean isGotoKOOZ() {
		return mAttachState == ATTACH_TYPE_GOTO_KOOZ;
	}
}
