/*
 * Overlay that plays a drag-and-drop animation for a view shown in another layout. startDrag hides
 * the source view, gives it to a DragPreviewLayout placed over the source's spot and scales that
 * preview up. onTouchEvent then moves the preview, plus an optional background, with the finger
 * and reports hover points to the DragCallback. On release, the preview animates to the view the
 * callback finds under the finger, or back to its start. endDrag restores visibility and clears
 * the drag state. Positions are kept relative to this view; originX and originY convert them to
 * screen coordinates.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 用于实现类似桌面的拖动的动画效果
 * 
 * 
 */
public class DragView extends ViewGroup {
	// 缩放时用到的插补器
	static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

	float scale;
	/**
	 * Integer.MIN_VALUE marks that no earlier touch point is known, so the next move sets a
	 * baseline instead of moving anything.
	 */
	int lastTouchX = Integer.MIN_VALUE;
	int lastTouchY;
	// 当前物体在X方向的位置
	int currentX;
	// 当前物体在Y方向的位置
	int currentY;
	// X方向起始位置
	int startX;
	// Y方向起始位置
	int startY;
	/**
	 * Screen position of this view's top-left corner, set in startDrag. Adding it to a local touch
	 * point gives the screen point passed to the callback.
	 */
	int originX;
	int originY;
	int dragWidth;
	int dragHeight;

	/**
	 * Half the extra width or height that the scale adds, plus one. A 100 pixel wide source gives
	 * 100 * 0.25 * 0.5 + 1 = 13.5.
	 */
	float scaleOffsetX;
	float scaleOffsetY;

	View dragSource;
	DragCallback dropTarget;

	/**
	 * tempRect is reused for screen rectangles and background padding. scaledRect holds the scaled
	 * padding plus the scale offset and widens each redraw area during ACTION_MOVE.
	 */
	Rect tempRect = new Rect();
	Rect scaledRect = new Rect();

	// 标志是否在拖动
	private boolean dragging = false;
	// 用于防止出现意外的松开一放下操作
	private boolean dropped = false;

	// 表示目标放置点
	View target;

	Drawable background;

	DragPreviewLayout contentView;
	ImageView backgroundView;

	public DragView(Context context) {
		super(context);
		scale = 1.25F;
		contentView = new DragPreviewLayout(this, context);
		backgroundView = new ImageView(context);

		setVisibility(View.INVISIBLE);
	}

	/**
	 * Children are placed by the direct layout and offset calls in startDrag and onTouchEvent, not
	 * by a layout pass.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	/**
	 * 开始拖动
	 * 
	 * @param dropTarget
	 * @param dragSource
	 */
	public void startDrag(DragCallback dropTarget, View dragSource) {
		// A second startDrag during a drag is ignored; only endDrag clears the flag.
		if (dragging == true) {
			return;
		}
		dragging = true;

		dropped = false;
		if (dropTarget == null || dragSource == null) {
			throw new IllegalArgumentException("DragView.startDrag: Argument(s) is null!");
		}

		lastTouchX = Integer.MIN_VALUE;
		this.dropTarget = dropTarget;
		this.dragSource = dragSource;

		setVisibility(VISIBLE);
		this.dragSource.setVisibility(INVISIBLE);

		// getGlobalVisibleRect returns false when a view has no visible area. The two results are
		// combined, so either one failing throws.
		boolean inScreen = this.getGlobalVisibleRect(tempRect);
		originX = tempRect.left;
		originY = tempRect.top;
		inScreen &= this.dragSource.getGlobalVisibleRect(tempRect);
		if (!inScreen) {
			throw new IllegalArgumentException("DragView.startDrag: this or view has no area");
		}
		// Source position relative to this view. For example, a source whose left edge is at 220
		// on screen, with this view at 20, gives currentX 200.
		currentX = tempRect.left - originX;
		currentY = tempRect.top - originY;

		dragWidth = this.dragSource.getWidth();
		dragHeight = this.dragSource.getHeight();

		startX = currentX;
		startY = currentY;

		contentView.setChild(this.dragSource);
		if (background != null) {
			background.getPadding(tempRect);
		} else {
			tempRect.setEmpty();
		}

		// The background box is the source bounds grown by the drawable's padding. With no
		// background the padding is empty, and the box equals the source bounds.
		final int dragLeft = currentX - tempRect.left;
		final int dragTop = currentY - tempRect.top;
		final int dragRight = currentX + dragWidth + tempRect.right;
		final int dragBottom = currentY + dragHeight + tempRect.bottom;

		// The background is inset one pixel on each side. The content has the padding removed
		// again, so it lands exactly at currentX, currentY at the source's size.
		backgroundView.layout(dragLeft + 1, dragTop + 1, dragRight - 1, dragBottom - 1);
		contentView.layout(dragLeft + tempRect.left, dragTop + tempRect.top, dragRight - tempRect.right, dragBottom - tempRect.bottom);

		scaleOffsetX = (dragWidth * (scale - 1.0F)) * 0.5F + 1.0F;
		scaleOffsetY = (dragHeight * (scale - 1.0F)) * 0.5F + 1.0F;

		scaledRect.set((int) (tempRect.left * scale + scaleOffsetX), (int) (tempRect.top * scale + scaleOffsetY), (int) (tempRect.right * scale + scaleOffsetX), (int) (tempRect.bottom * scale + scaleOffsetY));

		/************ start content view animation **************/
		// ScaleAnimation是用来实现缩放动画的
		// 第一个参数和第二个参数：分别是起始和终止x方向缩放尺寸（基于自身尺寸）
		// 第三个参数和第四个参数：分别是起始和终止y方向缩放尺寸（基于自身尺寸）
		// pivotXType:缩放起始X轴的计算方式，可选值有ABSOLUTE,RELATIVE_TO_SELF,RELATIVE_TO_PARENT
		// pivotXValue:缩放起始X坐标
		// pivotYType:缩放起始Y轴的计算方式，可选值有ABSOLUTE,RELATIVE_TO_SELF,RELATIVE_TO_PARENT
		// pivotYValue:缩放起始Y坐标
		Animation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		// Fill-after keeps the preview at the enlarged size once the 250 ms zoom ends, until
		// animateBack starts another animation.
		animation.setDuration(250L);
		animation.setFillAfter(true);
		animation.setInterpolator(interpolator);

		contentView.startAnimation(animation);
		/************ end content view animation **************/

		if (background != null) {
			/************ start background view animation **************/
			animation = new ScaleAnimation(1.0F, scale, 1.0F, scale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			// 设置动画几秒实现
			animation.setDuration(250L);
			// 是否保留动画的播放效果
			animation.setFillAfter(true);
			// 用于控制动画播放的快慢
			animation.setInterpolator(interpolator);
			backgroundView.startAnimation(animation);
			/************ end background view animation **************/
		}

	}

	/**
	 * 停止拖动效果
	 */
	public void endDrag() {
		// Shows the source again and detaches it from the preview; isDragging turns false here.
		if (dragSource != null) {
			dragSource.setVisibility(VISIBLE);
			dragSource = null;
			contentView.setChild(null);
		}
		if (target != null) {
			target.setVisibility(VISIBLE);
			target = null;
		}
		setVisibility(INVISIBLE);
		dropTarget = null;
		// Reset so the first touch of the next drag sets a fresh baseline.
		lastTouchX = Integer.MIN_VALUE;
		dragging = false;
	}

	public boolean isDragging() {
		// Follows dragSource rather than the dragging flag, so it turns false as soon as endDrag
		// clears the source.
		return dragSource != null;
	}

	public void setDragBackground(Drawable drawable) {
		background = drawable;
		if (background != null) {
			// Bitmap filtering smooths the background while the animations scale it.
			background.setFilterBitmap(true);
		}
		backgroundView.setBackgroundDrawable(background);
	}

	/**
	 * 拖动手势的处理在这里处理，手指移动是次方法会一直被调用
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		final int action = event.getAction();
		switch (action) {
		// 列如移动中断时就放回去原位了
		case MotionEvent.ACTION_UP:
			// dropped stops a second ACTION_UP in the same drag from starting another drop
			// animation; startDrag resets it.
			if (dropTarget != null && dropped == false) {
				dropped = true;
				// The local touch point plus the origin gives the screen point the callback
				// searches.
				View view = dropTarget.getViewAt(originX + x, originY + y);
				// Releasing over the source itself, or over no view, counts as no target.
				if (view != null && view != dragSource) {
					highlightView(view);
				} else {
					animateBack(startX, startY);
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (lastTouchX != Integer.MIN_VALUE) {
				// The new position is the old one moved by the finger's change since the last
				// event. For example, currentX 200 with last x 50 and x 58 gives 208.
				int newX = this.currentX + x - lastTouchX;
				int newY = this.currentY + y - lastTouchY;

				// The dirty area covers both the old and new boxes. It is widened by scaledRect
				// below because the preview is drawn scaled up beyond its layout bounds.
				int dirtyLeft = Math.min(this.currentX, newX);
				int dirtyRight = Math.max(this.currentX, newX) + dragWidth;
				int dirtyTop = Math.min(this.currentY, newY);
				int dirtyBottom = Math.max(this.currentY, newY) + dragHeight;

				// The offset calls move the children's layout directly, keeping them under the
				// finger without a layout pass.
				backgroundView.offsetLeftAndRight(x - lastTouchX);
				backgroundView.offsetTopAndBottom(y - lastTouchY);

				contentView.offsetLeftAndRight(x - lastTouchX);
				contentView.offsetTopAndBottom(y - lastTouchY);

				this.currentX = newX;
				this.currentY = newY;

				invalidate(dirtyLeft - scaledRect.left, dirtyTop - scaledRect.top, dirtyRight + scaledRect.right, dirtyBottom + scaledRect.bottom);

				if (dropTarget != null) {
					dropTarget.onHover(originX + x, originY + y);
				}
			} else {
				// No baseline yet: when the batch holds more than one sample, its oldest point
				// becomes the baseline, so the next move includes this batch's travel.
				if (event.getHistorySize() > 1) {
					x = (int) event.getHistoricalX(0);
					y = (int) event.getHistoricalY(0);
				}
			}
			break;
		}

		// Runs for every action, so ACTION_DOWN also sets the baseline for the moves that follow.
		lastTouchX = x;
		lastTouchY = y;

		// Always returns false, so this view never marks the event as consumed.
		return false;
	}

	/**
	 * 拖动时绘制背景和内容
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Nothing is drawn while no drag source is set, so the overlay is empty outside a drag.
		if (dragSource != null) {
			final long time = getDrawingTime();
			if (background != null) {
				drawChild(canvas, backgroundView, time);
			}
			drawChild(canvas, contentView, time);
		}
	}

	protected void animateBack(int endX, int endY) {
		Animation animation;

		// The content's layout jumps to the end position first. The zoom animation is then built
		// from the remaining displacement, currentX - endX, less the scale offset.
		contentView.offsetLeftAndRight(endX - currentX);
		contentView.offsetTopAndBottom(endY - currentY);

		animation = AnimationHelper.createZoomAnimation(0.0F, 0.0F, currentX - endX - scaleOffsetX, currentY - endY - scaleOffsetY, scale, true, 300);
		animation.setDuration(300L);
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new DragAnimationListener(this));

		contentView.startAnimation(animation);
		invalidate();

		if (background != null) {
			backgroundView.offsetLeftAndRight(endX - currentX);
			backgroundView.offsetTopAndBottom(endY - currentY);

			// Background offset derived from scaledRect. For example, scaledRect.left 23 and
			// scaleOffsetX 13.5 give 23 - (23 - 13.5) / 1.25 = 15.4.
			float backgroundScaleOffsetX = (float) scaledRect.left - (float) (scaledRect.left - scaleOffsetX) / scale;
			float backgroundScaleOffsetY = (float) scaledRect.top - (float) (scaledRect.top - scaleOffsetY) / scale;

			animation = AnimationHelper.createZoomAnimation(0.0F, 0.0F, currentX - endX - backgroundScaleOffsetX, currentY - endY - backgroundScaleOffsetY, scale, true, 300);
			// Fades the background out over the same 300 ms as its zoom; fill-after keeps it faded
			// once done.
			Animation animation2 = new AlphaAnimation(1.0F, 0.0F);
			animation2.setDuration(300L);

			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(animation);
			animationSet.addAnimation(animation2);
			animationSet.setInterpolator(interpolator);
			animationSet.setDuration(300L);
			animationSet.setFillAfter(true);

			backgroundView.startAnimation(animationSet);
		}
	}

	protected void highlightView(View view) {
		// endDrag makes this target visible again and clears it.
		target = view;

		int[] point = new int[2];
		view.getLocationOnScreen(point);

		tempRect.left = point[0];
		tempRect.top = point[1];
		tempRect.right = point[0] + view.getWidth();
		tempRect.bottom = point[1] + view.getHeight();

		// Converts the target's screen rectangle to this view's coordinates, so animateBack moves
		// the preview onto the target's top-left corner.
		tempRect.offset(-originX, -originY);

		animateBack(tempRect.left, tempRect.top);
	}

}
