/*
 * Turns the EXIF orientation tag of an image file into the rotation in degrees needed to show it
 * upright.
 */
package com.sytadex.go.launcher.superwidget.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * <br>
 * 类描述:读取图片EXIF中的方向
 */
public class ExifReader {
	/**
	 * [图片需要旋转的角度]
	 * 
	 * @param path 图片路径
	 * @return 0、90、180或270；读取失败时为0
	 */
	public static int readRotation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A file without the tag reads as ORIENTATION_NORMAL and so gives 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored, transposed and undefined orientations also map to 0.
			default:
				return 0;
			}
		} catch (IOException e) {
			Logger.log("ExifReader", e);
		}
		return 0;
	}
}
