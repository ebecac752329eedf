/*
 * Holds one blend outcome with a label, mode and tag; blend keeps the bitmap that
 * DensityUtil.blendBitmaps returns, and leaves the previous bitmap in place when that call returns
 * null.
 */
package com.sytadex.utils.components.blend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.sytadex.go.util.DensityUtil;

public class BlendResult {
	public String label;
	public int mode;
	public Bitmap bitmap;
	public Drawable drawable;
	public Object tag;

	public void blend(Context context, Bitmap src, Bitmap mask) {
		BitmapDrawable bitmapDrawable = DensityUtil.blendBitmaps(context, src, mask);
		if (bitmapDrawable != null) {
			bitmap = bitmapDrawable.getBitmap();
		}
	}
}
