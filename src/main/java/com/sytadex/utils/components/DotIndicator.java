/*
 * Draws a horizontally centered row of count dots from two bitmaps: every index uses the normal
 * bitmap except currentIndex, which uses the light one. onFinishInflate decodes both bitmaps and
 * caches their sizes, onLayout records the view size, and onDraw lays the dots out left to right
 * from those cached values. The setters call invalidate so the next draw picks up changes;
 * setCurrentIndex is checked against count, so setCount must come first.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

/**
 * Row of dots with the current index drawn highlighted.
 */
public class DotIndicator extends View {

	private int viewWidth;
	private int viewHeight;
	private int count;
	private int currentIndex;
	private Bitmap lightBitmap;
	private Bitmap normalBitmap;
	private int lightWidth;
	private int lightHeight;
	private int normalWidth;
	private int normalHeight;
	private int dotSpacing = 10;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DotIndicator(Context context) {
		super(context);
	}

	public DotIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// A failed decode goes to Logger.log instead of propagating; a bitmap left null is skipped
		// in onDraw, and its cached sizes stay zero.
		try {
			lightBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.setting_dotindicator_lightbar);
			normalBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.setting_dotindicator_normalbar);
			updateBitmapSizes();
		} catch (Exception e) {
			Logger.log("Dotindicator", e);
		}

		super.onFinishInflate();
	}

	private void updateBitmapSizes() {
		if (lightBitmap != null) {
			lightWidth = lightBitmap.getWidth();
			lightHeight = lightBitmap.getHeight();
		}
		if (normalBitmap != null) {
			normalWidth = normalBitmap.getWidth();
			normalHeight = normalBitmap.getHeight();
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		viewWidth = right - left;
		viewHeight = bottom - top;
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count > 0) {
			// The row width is lightWidth plus (count - 1) * (normalWidth + dotSpacing); e.g.
			// width 200, light 20, normal 10, spacing 10 and count 3 give 60 and a start x of 70.
			paint.setAlpha(255);
			// Center the whole row horizontally
			int dotX = (viewWidth - lightWidth - (count - 1)
					* (normalWidth + dotSpacing)) >> 1;
			canvas.save();
			// The row is centered vertically on the light bitmap's height, and the normal dots
			// share its top edge.
			int dotY = (viewHeight - lightHeight) >> 1;
			if (normalBitmap != null) {
				// The dots before currentIndex are drawn first, then the highlighted one, then the
				// rest, each advancing dotX by its own width plus spacing.
				for (int dot = 0; dot < currentIndex; dot++) {
					canvas.drawBitmap(normalBitmap,
							dotX, dotY, paint);
					dotX += normalWidth + dotSpacing;
				}
			}
			if (lightBitmap != null) {
				canvas.drawBitmap(lightBitmap,
						dotX, dotY, paint);
				dotX += lightWidth + dotSpacing;
			}
			if (normalBitmap != null) {
				for (int dot = currentIndex + 1; dot < count; dot++) {
					canvas.drawBitmap(normalBitmap, dotX, dotY,
							paint);
					dotX += normalWidth + dotSpacing;
				}
			}
			canvas.restore();
		}
		super.onDraw(canvas);
	}

	/**
	 * A null argument keeps the current bitmap, so either one can be replaced alone.
	 */
	public void setBitmaps(Bitmap light, Bitmap normal) {
		if (light != null) {
			lightBitmap = light;
		}
		if (normal != null) {
			normalBitmap = normal;
		}
		updateBitmapSizes();
		invalidate();
	}

	public void setCount(int count) {
		// Counts below one are ignored, and the previous value is kept.
		if (count > 0) {
			this.count = count;
			invalidate();
		}
	}

	public void setCurrentIndex(int index) {
		// Any index is rejected while count is still zero.
		if (index >= 0 && index < count) {
			currentIndex = index;
			invalidate();
		}
	}

	public void setDotSpacing(int dotSpacing) {
		if (this.dotSpacing != dotSpacing) {
			this.dotSpacing = dotSpacing;
			invalidate();
		}
	}

}
