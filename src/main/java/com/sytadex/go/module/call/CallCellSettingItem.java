/*
 * Draws one tappable cell that can show a delete badge, a pressed-state hint and a label that
 * shrinks to fit, all on top of its inherited content, and turns raw touches into callbacks.
 * onTouchEvent drives the work. A down records the mode and position, notifies the touch listener
 * through onItemClick and arms a long-press runnable. A move past the slop, an up or a cancel ends
 * the press through finishTouch, which notifies the same listener through onItemLongClick. In mode
 * 1 the delete badge is shown, and a press that starts on it and ends without sliding off reports
 * onDeleteClick to the release listener.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sytadex.go.launcher.superwidget.util.TextEllipsizer;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.CellSettingItem;

public class CallCellSettingItem extends CellSettingItem implements
		ItemActionListener {
	
	/**
	 * Gap between the slide guide child and the cell's right edge, in pixels.
	 */
	private static final int sideMargin = DensityUtil.dip2px(8F);
	
	private boolean deleteHighlighted;
	/**
	 * Centre of the delete badge, set in onLayout; drawing and the down hit test both use it.
	 */
	private float slideX;
	private float slideY;
	private Drawable deleteDrawable;
	private Drawable deleteLightDrawable;
	private Drawable hintDrawable;
	private ItemActionListener touchListener;
	private int maxTextWidth = DensityUtil.dip2px(45F);

	private String label;
	private int textY;
	private int textX;
	private Paint textPaint;
	
	private int topOffset = DensityUtil.dip2px(45F);
	/**
	 * Twice the platform's scaled touch slop, so a press tolerates more drift before it counts as
	 * a move.
	 */
	private float touchSlop;
	private int longPressTimeout;
	private Runnable longPressRunnable;
	private float downX;
	private float downY;
	private boolean touchActive;
	private SimpleClickListener releaseListener;
	/**
	 * 0 lets the press hint show and 1 shows the delete badge; setMode accepts no other value.
	 */
	private int mode = 0;
	/**
	 * The mode at ACTION_DOWN, compared on ACTION_UP to tell whether the press itself switched the
	 * cell into mode 1.
	 */
	private int stateOnDown;
	boolean movedBeyondSlop;
	boolean touchFinished;
	/**
	 * Half the delete drawable's intrinsic size, so the hit box matches the drawn badge; both stay
	 * 0 when that drawable is missing, and then no down can hit the badge.
	 */
	private int halfDeleteWidth;
	private int halfDeleteHeight;

	public CallCellSettingItem(Context context) {
		super(context);
		initDrawables();
	}

	private void initDrawables() {
		deleteDrawable = getResources().getDrawable(R.drawable.delect);
		if (deleteDrawable != null) {
			halfDeleteHeight = deleteDrawable.getIntrinsicHeight() >> 1;
			halfDeleteWidth = deleteDrawable.getIntrinsicWidth() >> 1;
		}
		deleteLightDrawable = getResources().getDrawable(R.drawable.delect_light);
		centerDrawable(deleteLightDrawable);
		centerDrawable(deleteDrawable);
		
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
		longPressRunnable = new LongPressRunnable(this);
		textPaint = new Paint();
	}
	
	public void setTouchListener(ItemActionListener touchListener) {
		this.touchListener = touchListener;
	}
	
	public void setHintDrawable(Drawable hintDrawable) {
		this.hintDrawable = hintDrawable;
		if (this.hintDrawable != null) {
			// Covers the whole cell and is drawn without translation in dispatchDraw.
			this.hintDrawable.setBounds(0, 0, cellWidth, cellHeight);
		}
	}
	
	/**
	 * Bounds are centred on the origin, so drawing after a translate to (slideX, slideY) puts the
	 * drawable's centre on that point; e.g. a 40x30 icon gets bounds (-20, -15, 20, 15).
	 */
	private void centerDrawable(Drawable drawable) {
		if (drawable != null) {
			int xOff = drawable.getIntrinsicWidth() >> 1;
			int yOff = drawable.getIntrinsicHeight() >> 1;
			drawable.setBounds(-xOff, -yOff, xOff, yOff);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		// E.g. a 200x100 cell puts the badge centre at (150, 27).
		slideX = w * 0.75f;
		slideY = (b - t) * 0.27f;
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			// the slide guide view sits at the right edge
			if (v.getId() == 65535) {
				int width = (int)getContext().getResources().getDimension(R.dimen.guide_slide_width);
				int height = (int)getContext().getResources().getDimension(R.dimen.guide_slide_height);
				int x = w - sideMargin - width;
				// E.g. with w 200, a 16 px margin and a 60 px guide, the guide spans x 124 to 184,
				// starting topOffset below the top.
				v.layout(x, topOffset, w - sideMargin, height + topOffset);
				break;
			}
		}
		super.onLayout(changed, l, t, r, b);
	};
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The translate moves the origin to the badge centre to match centerDrawable's bounds, and
		// save/restore keeps it from shifting the hint and label drawn after.
		if (mode == 1) {
			canvas.save();
			canvas.translate(slideX, slideY);
			if (deleteHighlighted) {
				if (deleteLightDrawable != null) {
					deleteLightDrawable.draw(canvas);
				}
			} else if (deleteDrawable != null) {
				deleteDrawable.draw(canvas);
			}
			canvas.restore();
		}
		if (mode == 0 && touchActive && hintDrawable != null) {
			hintDrawable.draw(canvas);
		}
		if (label != null && !"".equals(label)) {
			canvas.drawText(label, textX, textY, textPaint);
		}
	}
	
	public void setReleaseListener(SimpleClickListener releaseListener) {
		this.releaseListener = releaseListener;
	}
	
	/**
	 * Runs on every path that ends a press and on every move after the slop is passed, so the
	 * listener's onItemLongClick can be called several times in one gesture.
	 */
	private void finishTouch() {
		if (touchActive) {
			touchActive = false;
			invalidate();
		}
		if (touchListener != null) {
			touchListener.onItemLongClick(this);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Strict box test around the badge centre, e.g. centre x 150 and half width 20 accept
			// x from 131 to 169; it only highlights in mode 1.
			if (Math.abs(x - slideX) < halfDeleteWidth 
					&& Math.abs(y - slideY) < halfDeleteHeight
					&& mode == 1) {
				deleteHighlighted = true;
				invalidate();
			}
			stateOnDown = mode;
			
			downX = x;
			downY = y;
			movedBeyondSlop = false;
			touchFinished = false;
			// onItemClick fires only when the press was not already active, so a repeated down
			// does not notify twice.
			if (!touchActive) {
				touchActive = true;
				if (touchListener != null) {
					touchListener.onItemClick(this);
				}
				invalidate();
			}
			
			// Removed again on slop, up and cancel, so the runnable only runs for a press held
			// that long without moving.
			postDelayed(longPressRunnable, longPressTimeout);
			break;
		case MotionEvent.ACTION_MOVE:
			if (movedBeyondSlop) {
				finishTouch();
				break;
			}
			
			// Either axis alone is enough: with a slop of 32, a 33 px sideways drift ends the
			// press even with no vertical movement.
			if (Math.abs(downX - x) > touchSlop
					|| Math.abs(downY - y) > touchSlop) {
				movedBeyondSlop = true;
				// Sliding off drops the delete highlight, so the later up reports no delete.
				if (deleteHighlighted) {
					deleteHighlighted = false;
					invalidate();
				}
				finishTouch();
				removeCallbacks(longPressRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
			finishTouch();
			
			touchFinished = true;
			
			// no click when the press switched the item into delete mode
			if (stateOnDown == 0 && mode == 1) {
				
			} else {
				performClick();
			}
			// A delete is reported only if the highlight survived the whole press and the cell is
			// still in mode 1.
			if (deleteHighlighted) {
				deleteHighlighted = false;
				invalidate();
				if (mode == 1 && releaseListener != null) {
					releaseListener.onDeleteClick(this);
				}
			}
			removeCallbacks(longPressRunnable);
			break;
		case MotionEvent.ACTION_CANCEL:
			// Clearing the highlight first means a cancelled press reports neither a delete nor a
			// click.
			if (deleteHighlighted) {
				deleteHighlighted = false;
				invalidate();
			}
			
			finishTouch();
			touchFinished = true;
			removeCallbacks(longPressRunnable);
			break;
		default:
			break;
		}
		return true;
	};
	
	public void setMode(int mode) {
		if (mode == 1 || mode == 0) {
			this.mode = mode;
			invalidate();
		}
	}
	
	public void setLabel(String _label) {
		if (_label != null) {
			label = _label;
			// The label starts at 14 sp and shrinks in proportion to fit maxTextWidth, but not
			// below 9 sp, where it is cut to fit instead. With 14 sp = 28 px, 9 sp = 18 px and a
			// 90 px limit, a 135 px text gives 28*90/135 = 18 and keeps that size, while a 180 px
			// text gives 14, so 18 px is used with the text cut.
			textPaint.setTextSize(DensityUtil.sp2px(14F));
			float width = textPaint.measureText(label);
			if (width > maxTextWidth) {
				int size = (int)(DensityUtil.sp2px(14F) * maxTextWidth / width);
				if (size < DensityUtil.sp2px(9F)) {
					textPaint.setTextSize(DensityUtil.sp2px(9F));
					label = TextEllipsizer.ellipsizeWithSuffix(label, maxTextWidth,
							textPaint, "");
				} else {
					textPaint.setTextSize(size);
				}
				// Re-measured so the horizontal centring uses the final width.
				width = textPaint.measureText(label);
			}
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			// textY is a baseline: for a 100 px cell and a 20 px line, (100 + 16) / 2 = 58.
			float height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			// Centred in the inherited cellWidth; text wider than the cell gets a negative x.
			textX = (int)((cellWidth - width) / 2);
			textY = (int)((cellHeight + height * 0.8f) / 2);
			textPaint.setColor(Color.WHITE);
		}
	}

	@Override
	public void onItemClick(View item) {
		// Back to mode 0 and shows the pressed hint, without notifying any listener.
		mode = 0;
		touchActive = true;
		invalidate();
	}

	@Override
	public void onItemLongClick(View item) {
		// Back to mode 0 and drops the pressed state, invalidating only if it was set.
		mode = 0;
		if (touchActive) {
			touchActive = false;
			invalidate();
		}
	}
}
