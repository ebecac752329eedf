/*
 * Static front for one shared ContactPhotoManager that loads contact photos into image views. The
 * manager is created on the first load from the application instance. Before that first load,
 * clear, pause and resume do nothing.
 */
package com.sytadex.go.launcher.superwidget.util;

import android.widget.ImageView;

import com.sytadex.go.launcher.superwidget.data.call.ContactItem;
import com.sytadex.go.launcher.superwidget.data.call.ContactPhotoManager;
import com.sytadex.go.launcher.superwidget.global.SuperWidgetApplication;

/**
 * [描述图像加载]
 * 
 */
public class ImageLoaderHelper {
	/** 联系人头像加载器 */
	private static ContactPhotoManager imageLoader = null;

	/**
	 * [给一个联系人加载图像]
	 * 
	 * @param imageView
	 * @param item
	 * @param defaultResourceId
	 */
	public static void loadImage(ImageView imageView, ContactItem item,
			int defaultResourceId) {
		// A null item is passed on with photo id -1, together with the default resource.
		long personId = (item != null ? item.photoId : -1L);
		loadImage(imageView, personId, defaultResourceId);
	}

	/**
	 * [根据personId加载图像]
	 * 
	 * @param imageView
	 * @param personId
	 * @param defaultResourceId
	 */
	public static void loadImage(ImageView imageView, long personId,
			int defaultResourceId) {
		if (imageLoader == null) {
			imageLoader = new ContactPhotoManager(
					SuperWidgetApplication.getInstance());
		}
		//加载头像
		imageLoader.loadPhoto(imageView, personId, defaultResourceId);
	}

	/**
	 * [调用加载器的clear]
	 */
	public static void clearLoader() {
		if (imageLoader != null) {
			imageLoader.clear();
		}
	}

	/**
	 * [调用加载器的pause]
	 */
	public static void pauseLoader() {
		if (imageLoader != null) {
			imageLoader.pause();
		}
	}

	/**
	 * [调用加载器的resume]
	 */
	public static void resumeLoader() {
		if (imageLoader != null) {
			imageLoader.resume();
		}
	}
}
