/*
 * Sends class-tagged exceptions, errors and messages to Android's error log under one shared tag,
 * but every call is gated on DEBUG, a false constant, so nothing is written.
 */
package com.sytadex.go.launcher.superwidget.utils;

/**
 * logging helper, output is switched off by DEBUG
 */
public class LogUtils {
	private static final String DEFAULT_LOG_TAG = "SuperWidget";
	private static final boolean DEBUG = false;

	public static void log(String classname, Exception e) {
		if (DEBUG) {
			android.util.Log.e(DEFAULT_LOG_TAG, classname, e);
		}
	}

	public static void log(String classname, String msg) {
		if (DEBUG) {
			android.util.Log.e(DEFAULT_LOG_TAG, classname + ":" + msg);
		}
	}

	public static void log(String classname, Error e) {
		if (DEBUG) {
			android.util.Log.e(DEFAULT_LOG_TAG, "classname:" + classname, e);
		}
	}
}
