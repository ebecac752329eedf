/*
 * Static helpers that start other apps' screens from any Context: an explicit component, the
 * dialer, the messaging app, a web page or the camera. Every startActivity call sits in a try
 * block, and any exception is logged under the same tag, so a missing handler never reaches the
 * caller. openMessages and openCamera each retry once with a second type or action when the first
 * start fails.
 */
package com.sytadex.go.launcher.superwidget.wp8.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sytadex.go.launcher.superwidget.util.Logger;

/**
 * 启动Activity类
 */
public final class ActivityLauncher {
	
	/**
	 * Targets one exact activity by package and class name. FLAG_ACTIVITY_NEW_TASK is set because
	 * starting an activity from a non-Activity context requires it. A null context does nothing.
	 */
	public static final void startComponent(Context context, String packageName, String componentName) {
		
		if (context != null) {
			Intent i = new Intent();
			i.setClassName(packageName, componentName);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try {
				context.startActivity(i);
			} catch (Exception e) {
				Logger.log("AndroidDevice", e);
			}
		}
	}
	
	public static final void dialNumber(Context context, String number) {
		
		if (context != null) {
			try {
				Uri uri = null;
				// "-1" is treated like null, and the bare "tel:" opens the dialer with no number.
				// ACTION_DIAL only fills in the number and never places the call.
				if (number == null || number.equals("-1")) {
					uri = Uri.parse("tel:");
				} else {
					uri = Uri.parse("tel:" + number);
				}

				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.log("AndroidDevice", e);
			}
		}
	}
	
	public static final void openMessages(Context context) {
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setType("vnd.android-dir/mms-sms");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e0) {
			Logger.log("AndroidDevice", e0);
			// The same intent is reused, so the NEW_TASK flag set above still applies to the
			// retry.
			intent.setType("vnd.android.cursor.dir/mms");
			try {
				context.startActivity(intent);
			} catch (Exception e1) {
				Logger.log("AndroidDevice", e1);
			}
		}
	}
	
	/**
	 * 
	 * @param url 值为null时打开google主页
	 */
	public static final void openUrl(Context context, String url) {
		Uri uri = null;
		if (url == null) {
			uri = Uri.parse("http://www.google.com");
		} else {
			uri = Uri.parse(url);
		}

		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(it);
		} catch (Exception e) {
			Logger.log("AndroidDevice", e);
		}
	}
	
	public static final void openCamera(Context context) {
		if (context != null) {
			// 利用Android的事件分发机制，首先发射静态图像拍照事件
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.log("AndroidDevice", e);	
				// 发生异常，再触发默认的拍照事件
				intent.setAction("android.media.action.IMAGE_CAPTURE");
				try {
					context.startActivity(intent);
				} catch (Exception e0) {
					Logger.log("AndroidDevice", e0);
				}
			}
		}
	}

}
