/*
 * Resolves a content URI to a file path through the media DATA column, and rotates a bitmap about
 * its centre. Neither method throws on failure: an unresolved path gives null, and a failed
 * rotation gives back the original bitmap.
 */
package com.sytadex.go.launcher.superwidget.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore.Images;

/**
 * <br>
 * 类描述:图像路径处理
 */
public class ImageUtils {
	/**
	 * [根据uri获取图像路径]
	 * 
	 * @param uri 图像的uri
	 * @param context 上下文
	 * @return 图像路径，找不到时为null
	 */
	public static String getImagePath(Uri uri, Context context) {
		if (context == null || uri == null) {
			return null;
		}
		String imagePath = null;
		String[] projection = { Images.Media.DATA };
		Cursor cursor = null;
		try {
			ContentResolver cr = context.getContentResolver();
			cursor = cr.query(uri, projection, null, null, null);
			// Only the first row is read. A null or empty cursor leaves the path null, and the
			// finally block closes the cursor on every path.
			if (cursor != null && cursor.getCount() > 0) {
				int index = cursor.getColumnIndexOrThrow(Images.Media.DATA);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					imagePath = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			Logger.log("ImageTranslater", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return imagePath;
	}

	/**
	 * [按照度数对图片进行相应的旋转]
	 * 
	 * @param angle 旋转角度
	 * @param bitmap 原图
	 * @return 旋转后的图片，失败时为原图
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// A zero angle or a null bitmap returns the input itself, so callers cannot assume they
		// get a new bitmap.
		if (angle == 0 || bitmap == null) {
			return bitmap;
		}
		try {
			Matrix matrix = new Matrix();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Shifting right by one halves each size to put the pivot at the centre. For example,
			// 101x50 rotates about (50, 25).
			matrix.postRotate(angle, (float) (width >> 1),
					(float) (height >> 1));
			return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					false);
		} catch (OutOfMemoryError e) {
			Logger.log("ImageTranslater", e);
		} catch (Exception e) {
			Logger.log("ImageTranslater", e);
		}
		return bitmap;
	}
}
