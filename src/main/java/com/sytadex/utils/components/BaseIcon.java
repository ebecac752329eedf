/*
 * An image view that draws one bitmap or drawable centered in its viewWidth × viewHeight and can
 * take over click detection. If setInterceptClicks(true) comes before setOnClickListener, the
 * listener is kept here and fired on release when the finger moved less than three quarters of the
 * touch slop. Otherwise the platform's own click handling is used.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BaseIcon extends SWImageView {
	protected Paint paint;
	private Drawable drawable;
	private Bitmap bitmap;
	private int drawX;
	private int drawY;

	private boolean interceptClicks;
	private OnClickListener clickListener;
	private float touchSlop;
	private boolean pressed;
	private float downX;
	private float downY;

	public BaseIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseIcon(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop()*0.75f;
		setClickable(true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void setDrawable(Drawable d) {
		if (d != null) {
			if (d instanceof BitmapDrawable) {
				// Bitmap drawables are unwrapped so onDraw can paint the bitmap directly with the
				// anti-aliasing paint; other drawables are bounded to their intrinsic size.
				bitmap = ((BitmapDrawable) d).getBitmap();
				drawable = null;
			} else {
				drawable = d;
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				bitmap = null;
			}
			centerBitmap();
			invalidate();
		}
	}

	public void setDrawableResource(int resid) {
		final Resources resources = getResources();
		setDrawable(resources.getDrawable(resid));
	}

	/**
	 * The shift halves the free space, so an image larger than the view gets negative offsets and
	 * is cropped evenly. It runs only from setDrawable, so a later size change keeps the old
	 * position.
	 */
	private void centerBitmap() {
		if (bitmap != null) {
			drawX = (viewWidth - bitmap.getWidth()) >> 1;
			drawY = (viewHeight - bitmap.getHeight()) >> 1;
		} else if (drawable != null) {
			drawX = (viewWidth - drawable.getIntrinsicWidth()) >> 1;
			drawY = (viewHeight - drawable.getIntrinsicHeight()) >> 1;
		}
	}

	@Override
	protected void onDraw(Canvas cv) {
		// super.onDraw runs only when an image is set.
		if (bitmap != null || drawable != null) {
			if (bitmap != null && !bitmap.isRecycled()) {
				cv.drawBitmap(bitmap, drawX, drawY, paint);
			} else if (drawable != null) {
				cv.save();
				cv.translate(drawX, drawY);
				drawable.draw(cv);
				cv.restore();
			}
			super.onDraw(cv);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if (clickListener == null) {
			result = super.onTouchEvent(event);
		} else {
			// getAction is not masked, so pointer-indexed actions match no case; every event still
			// returns true.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				downX = event.getX();
				downY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				break;

			case MotionEvent.ACTION_CANCEL:
			// A cancel only clears the pressed state, so it never fires the click.
				pressed = false;
				break;

			case MotionEvent.ACTION_UP:
				if (pressed) {
					float dx = event.getX() - downX;
					float dy = event.getY() - downY;
					float d = FloatMath.sqrt(dx * dx + dy * dy);
					if (d < touchSlop) {
						clickListener.onClick(this);
					}
					pressed = false;
				}
				break;
			}
		}
		return result;
	}

	public void setInterceptClicks(boolean intercept) {
		interceptClicks = intercept;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The mode is read here, so calling setInterceptClicks afterwards does not move an
		// existing listener.
		if (interceptClicks) {
			clickListener = l;
		} else {
			clickListener = null;
			super.setOnClickListener(l);
		}
	}
}
