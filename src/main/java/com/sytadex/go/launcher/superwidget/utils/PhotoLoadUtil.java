/*
 * Loads contact photos into image views through one shared ContactPhotoLoader built from the
 * application instance on the first load request. The clear, pause and resume calls pass through
 * to that loader and do nothing until a load has created it.
 */
package com.sytadex.go.launcher.superwidget.utils;

import android.widget.ImageView;

import com.sytadex.go.launcher.superwidget.data.call.ContactInfo;
import com.sytadex.go.launcher.superwidget.data.call.ContactPhotoLoader;
import com.sytadex.go.launcher.superwidget.global.SuperWidgetApplication;

/**
 * tools for loading photo
 */
public class PhotoLoadUtil {
	private static ContactPhotoLoader sPhotoLoader = null;

	/**
	 * load photo for contact 
	 * @param iv
	 * @param contactInfo
	 * @param resId 
	 */
	public static void asynLoadPhoto(ImageView iv, ContactInfo contactInfo, int resId) {
		long photoid = -1;
		// A null contact loads with photo id -1.
		if (contactInfo != null) {
			photoid = contactInfo.mPhotoId;
		}
		asynLoadPhoto(iv, photoid, resId);
	}

	/**
	 * load photo
	 * @param iv
	 * @param photoid
	 * @param resId
	 */
	public static void asynLoadPhoto(ImageView iv, long photoid, int resId) {
		// Created lazily here, so the application instance must be available by the first load.
		if (sPhotoLoader == null) {
			sPhotoLoader = new ContactPhotoLoader(SuperWidgetApplication.getInstances());
		}
		sPhotoLoader.loadPhoto(iv, photoid, resId);
	}

	/**
	 * clear
	 */
	public static void clear() {
		if (sPhotoLoader != null) {
			sPhotoLoader.clear();
		}
	}

	public static void pause() {
		if (sPhotoLoader != null) {
			sPhotoLoader.pause();
		}
	}

	public static void resume() {
		if (sPhotoLoader != null) {
			sPhotoLoader.resume();
		}
	}
}
