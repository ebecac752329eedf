/*
 * Blurs a bitmap in place by repeatedly drawing it into a smaller scratch bitmap and back over
 * itself with filtering on. Returns false only when the scratch bitmap cannot be allocated.
 */
package com.sytadex.go.launcher.superwidget.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * <br>
 * 类描述:模糊图片处理
 */
public class BitmapBlurUtils {
	static final PorterDuffXfermode screenXfermode = new PorterDuffXfermode(
			PorterDuff.Mode.SCREEN);
	/**
	 * Turns on bitmap filtering for both canvases so each shrink and enlarge interpolates pixels,
	 * which is what produces the blur.
	 */
	protected static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG);

	/**
	 * [通过反复缩小再放大对Bitmap进行模糊处理]
	 * 
	 * @param src 要模糊的图片，会被直接修改
	 * @param radius 缩放次数
	 * @param scale 缩小的倍数，最小为2
	 * @return 是否成功
	 */
	public static boolean blurBitmap(Bitmap src, int radius, float scale) {
		// Scale is clamped to at least 2. For example, a 100x60 source with scale 3 gives a 33x20
		// scratch bitmap.
		scale = Math.max(2, scale);
		int width = src.getWidth();
		int height = src.getHeight();
		int scaleWidth = Math.round(width / scale);
		int scaleHeight = Math.round(height / scale);
		Bitmap dest;
		try {
			dest = Bitmap.createBitmap(scaleWidth, scaleHeight, src.getConfig());
		} catch (OutOfMemoryError e) {
			return false;
		}

		dest.setDensity(src.getDensity());

		Canvas canvas = new Canvas(src);
		canvas.setDrawFilter(drawFilter);

		Canvas destCanvas = new Canvas(dest);
		destCanvas.setDrawFilter(drawFilter);

		for (int i = 0; i < radius; i++) {
			// Pass i draws into a region i pixels smaller in each direction, never below 1. With
			// 33x20 and radius 3 the passes use 33x20, 32x19 and 31x18, so each pass samples at a
			// slightly different size.
			int scaleWidth2 = scaleWidth - i;
			scaleWidth2 = Math.max(1, scaleWidth2);

			int scaleHeight2 = scaleHeight - i;
			scaleHeight2 = Math.max(1, scaleHeight2);

			float scaleX = (float) scaleWidth2 / (float) width;
			float scaleY = (float) scaleHeight2 / (float) height;
			destCanvas.save();
			destCanvas.scale(scaleX, scaleY);
			destCanvas.drawBitmap(src, 0, 0, null);
			destCanvas.restore();

			scaleX = (float) width / (float) scaleWidth2;
			scaleY = (float) height / (float) scaleHeight2;
			canvas.save();
			canvas.scale(scaleX, scaleY);
			canvas.drawBitmap(dest, 0, 0, null);
			canvas.restore();
		}
		return true;
	}
}
