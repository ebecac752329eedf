/*
 * Hosts a horizontal drawer of up to three children: a setting row parked left of the screen, a
 * handle strip, and a content view filling the remaining width. One offset, from 0 to the setting
 * row's total width, slides all three right; drags, flings and timed scrolls change it. While
 * dragging or animating, dispatchDraw paints the children translated by offset and then calls
 * updateScroll, whose invalidate requests the next frame, so drawing drives the animation.
 * finishScroll requests a layout that places the children at the final offset. When the content is
 * a PagerHost, its pager's page decides whether the container may take a drag.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.scroller.PagerHost;
import com.sytadex.utils.components.scroller.PagerScroller;

public class BaseContainer extends SWViewGroup {
	protected SWImageView handleView;
	protected ViewGroup contentView;
	protected BaseSettingView settingView;
	/**
	 * X of the previous event, shared by onInterceptTouchEvent and onTouchEvent to compute the
	 * per-event dx.
	 */
	protected int lastX;
	public int cellHeight;
	public int cellWidth;
	private int spacing;
	private int velocityX, velocityY;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	private int touchSlop;
	private ContainerListener touchListener;
	private int downX;
	private int downY;
	private int touchX;
	private int touchY;
	private VelocityTracker velocityTracker;
	/**
	 * Horizontal travel from downX needed before a move is acted on; reset to the touch slop on
	 * every down.
	 */
	private int moveThreshold;
	/**
	 * Larger values make startFling scrolls shorter in time, since its duration is the square root
	 * of distance over a multiple of this.
	 */
	private float flingFactor;
	private static final int margin = DensityUtil.dipToPx(20.0f);
	private int startX;
	/**
	 * Horizontal shift of all children in px, kept by clampOffset between 0 and getMaxOffset.
	 */
	private int offset = 0;
	/**
	 * 1 while the finger drags the container; finishScroll and cancelScroll reset it to 0.
	 */
	private int dragging = 0;
	private long startTimeMillis = -1; // animation start time, -1 until the first frame
	private long duration;
	private int startOffset;
	private int endOffset; // offset at the end of the scroll
	private int deltaOffset;
	private int animating = 0; // 1 while a scroll animation is running
	/** elapsed time of the scroll in seconds */
	private float elapsedSeconds;
	private float timeStep;
	/**
	 * In px/s²; updateScroll subtracts half of it times t² from the position.
	 */
	private float acceleration;
	/**
	 * Holds the starting speed in px/s for updateScroll.
	 */
	private int startSpeed;
	/**
	 * Offset at the last dispatchDraw; clampOffset compares the new offset against it.
	 */
	private int dispatchOffset;
	private Drawable edgeDrawable;
	/**
	 * Sign of the current scroll's delta; updateScroll uses it to hold positions that fall behind
	 * the start.
	 */
	private int direction = 1; // left or right
	private int maxOffset = -1;

	public BaseContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseContainer(Context context) {
		super(context);
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		// One tracker serves the view's lifetime; it is cleared after every up or cancel.
		velocityTracker = VelocityTracker.obtain();
		if (context != null) {
			final ViewConfiguration config = ViewConfiguration.get(context);
			touchSlop = config.getScaledTouchSlop();
			minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
			maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		} else {
			touchSlop = ViewConfiguration.getTouchSlop();
			minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() * 4;
			maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
		}
		// Pixels per inch times gravity in inches per second squared times
		// the scroll friction
		final float density = 160.0f * DensityUtil.density;
		flingFactor = density * 386.0878f * ViewConfiguration.getScrollFriction();
	}
	
	public void setEdgeDrawable(Drawable drawable) {
		this.edgeDrawable = drawable;
		// Bounds cover the whole screen, and dispatchDraw paints it before any child, so it lies
		// behind everything.
		edgeDrawable.setBounds(0, 0, DensityUtil.screenWidth, DensityUtil.screenHeight);
	}

	public void setCellSize(int width, int height) {
		this.cellWidth = width;
		this.cellHeight = height;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public int getSpacing() {
		return spacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child gets the container's own specs, while the container always reports the
		// screen size whatever specs it receives.
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		this.setMeasuredDimension(DensityUtil.screenWidth,
				DensityUtil.screenHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The setting row ends at offset, so offset 0 hides it off the left edge and offset equal
		// to its totalWidth shows it fully. Example: with totalWidth 240 and offset 120, the row
		// spans -120..120 and the handle starts at 120.
		int x = offset;
		int hei;
		int width;
		if (settingView != null && settingView.getVisibility() == View.VISIBLE) {
			settingView.layout(x - settingView.totalWidth, 0, x,
					settingView.totalHeight);
		}
		if (handleView != null && handleView.getVisibility() == View.VISIBLE) {
			handleView.layout(x, 0, x + handleView.getMeasuredWidth(),
					0 + handleView.getMeasuredHeight());
			x += handleView.getMeasuredWidth();
		}

		if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
			hei = cellHeight;
			width = 0;
			if (handleView != null && handleView.getVisibility() != View.GONE) {
				width = handleView.getMeasuredWidth();
				hei = handleView.getMeasuredHeight();
			}
			// Content is the screen width minus the handle width, so handle plus content span one
			// screen; its height follows the handle when one is shown, else cellHeight.
			contentView.layout(x, 0, x + DensityUtil.screenWidth - width,
					0 + hei);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setHandleView(SWImageView view) {
		// Only the first non-null view is added; later calls are ignored, and the content and
		// setting setters behave the same way.
		if (handleView == null && view != null) {
			handleView = view;
			addView(handleView);
		}
	}

	private PagerScroller getContentScroller() {
		if (contentView instanceof PagerHost) {
			return ((PagerHost) contentView).getScroller();
		}
		return null;
	}

	public void setContentView(ViewGroup view) {
		if (contentView == null && view != null) {
			contentView = view;
			addView(contentView);
		}
	}

	public void setSettingView(BaseSettingView view) {
		if (settingView == null && view != null) {
			settingView = view;
			addView(settingView);
		}
	}

	/**
	 * True while dragging, or while a container scroll runs and the content pager is not scrolling
	 * itself; in that state dispatchDraw paints by offset instead of by layout.
	 */
	private boolean isInteracting() {
		PagerScroller contentScroller = getContentScroller();
		boolean contentScrolling = contentScroller != null ? !contentScroller.isFinished() : false;
		return dragging == 1 || (animating == 1 && !contentScrolling);
	}

	@Override
	protected void dispatchDraw(Canvas cv) {
		// Recorded before drawing so clampOffset can tell how far offset jumped since this frame.
		dispatchOffset = offset;
		if (edgeDrawable != null) {
			edgeDrawable.draw(cv);
		}
		if (!isInteracting()) {
			super.dispatchDraw(cv);
		} else {
			// Children are painted at translated positions instead of being relaid out each frame:
			// the setting row at offset minus totalWidth, the handle at offset, the content after
			// the handle's width. The canvas is restored afterwards.
			final int saveCount = cv.save();
			cv.translate(offset, 0);
			if (settingView != null) {
				cv.translate(-settingView.totalWidth, 0);
				settingView.draw(cv);
				cv.translate(settingView.totalWidth, 0);
			}
			if (handleView != null) {
				handleView.draw(cv);
				cv.translate(handleView.viewWidth, 0);
			}

			if (contentView != null) {
				if (contentView instanceof CanvasDrawer) {
					((CanvasDrawer) contentView).drawOn(cv);
				} else {
					contentView.draw(cv);
				}
			}
			cv.restoreToCount(saveCount);

			// Advancing after the draw calls invalidate again, so frames keep coming until
			// finishScroll clears the state.
			updateScroll();
		}
	}

	private class ContainerTask implements Runnable {

		@Override
		public void run() {
			updateScroll();
		}
	}

	/**
	 * Each call posts a new task that runs updateScroll once after the delay, so a short glide
	 * gets its last step even if no frame is drawn at that moment.
	 */
	private void postScrollRunnable(long delay) {
		ContainerTask task = new ContainerTask();
		postDelayed(task, delay);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Handles events that reach the container itself and always returns true, so the rest of
		// the gesture keeps arriving here.
		final int action = ev.getAction();
		final int act = action & MotionEvent.ACTION_MASK;
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		int dx = touchX - lastX;
		lastX = touchX;

		switch (act) {
		case MotionEvent.ACTION_DOWN:
			// Record the last position the event
			moveThreshold = touchSlop;
			velocityTracker.addMovement(ev);

			downX = touchX;
			startX = touchX;
			downY = touchY;
			if (touchListener != null) {
				touchListener.onContainerReady(this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release the drag.
			if (animating != 1) {
				dragging = 0;
			}
			velocityTracker.addMovement(ev);
			// Velocity in px/s, capped at the system maximum; clearing the tracker makes the next
			// gesture start fresh.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			velocityX = (int) velocityTracker.getXVelocity();
			velocityY = (int) velocityTracker.getYVelocity();
			velocityTracker.clear();
			// Releases under 5 px/s snap to the nearest cell; faster ones open or close the drawer
			// or glide.
			if (Math.abs(velocityX) >= 5) {
				// A rightward release above 600 px/s, with room left and the content on its first
				// page, opens the setting row fully.
				if (velocityX > 600 && offset < getMaxOffset()
						&& isContentAtStart()) {
					scrollToEnd(500);
				} else if (velocityX < -600 && offset > 0) {
					scrollToStart(500);
				} else if (velocityX < 0 || isContentAtStart()
						|| startX <= getHandleEdge()) {
					// Short 150 ms glide: with acceleration about velocity/0.15 the glide covers
					// about 0.075 × velocity, so 400 px/s moves about 30 px.
					acceleration = (velocityX + 0.1f) / 0.15f;
					animateDistance(velocityX, 150);
					postScrollRunnable(150);
				}
			} else {
				snapToGrid();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (canDrag(dx)) {
				velocityTracker.addMovement(ev);
				// Start scrolling if the touch event is a drag (has moved
				// significantly since the last recorded position)
				if (Math.abs(lastX - downX) >= moveThreshold) {
					// Movement is taken in steps: once travel from downX reaches the threshold,
					// downX moves to the current point, so the next step needs another threshold's
					// worth of travel.
					dx = touchX - downX;
					downX = touchX;
					downY = touchY;
					if (animating != 1) {
						dragging = 1;
						// A step of 5 px or more since the last applied point becomes a timed
						// fling; smaller steps shift offset directly.
						if (Math.abs(dx) >= 5) {
							startFling(dx);
						} else {
							offset += dx;
							clampOffset();
							invalidate();
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			snapToGrid();
			break;
		}
		return true;
	}

	/**
	 * Right edge of the handle strip in container coordinates, or 20 dp past offset when there is
	 * no handle; releases that began left of it may glide even off the content's first page.
	 */
	private int getHandleEdge() {
		return handleView != null ? handleView.viewWidth + offset : margin + offset;
	}

	/**
	 * Dragging is not instantaneous, it's managed with a threshold: once the
	 * finger has moved by that threshold, the container takes over the touch
	 * and follows the finger.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int act = action & MotionEvent.ACTION_MASK;
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		int dx = touchX - lastX;
		lastX = touchX;

		switch (act) {
		case MotionEvent.ACTION_DOWN:
			// Record the last position the event
			moveThreshold = touchSlop;
			velocityTracker.addMovement(ev);

			downX = touchX;
			startX = touchX;
			downY = touchY;
			if (touchListener != null) {
				touchListener.onContainerReady(this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release the drag.
			if (animating != 1) {
				dragging = 0;
			}
			velocityTracker.addMovement(ev);
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			velocityX = (int) velocityTracker.getXVelocity();
			velocityY = (int) velocityTracker.getYVelocity();
			velocityTracker.clear();
			if (Math.abs(velocityX) >= 5) {
				if (velocityX > 600 && offset < getMaxOffset()
						&& isContentAtStart()) {
					scrollToEnd(500);
				} else if (velocityX < -600 && offset > 0) {
					scrollToStart(500);
				} else if (velocityX > 0 && !isContentAtStart()
						&& startX > getHandleEdge()) {
					// the content handles this fling itself
				} else {
					acceleration = (velocityX + 0.1f) / 0.15f;
					animateDistance(velocityX, 150);
					postScrollRunnable(150);
				}
			} else {
				snapToGrid();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a drag is under way, every move is claimed for the container, so the children
			// stop seeing it.
			if (dragging == 1) {
				return true;
			}
			if (canDrag(dx)) {
				velocityTracker.addMovement(ev);
				// Start scrolling if the touch event is a drag (has moved
				// significantly since the last recorded position)
				if (Math.abs(lastX - downX) >= moveThreshold) {
					dx = touchX - downX;
					downX = touchX;
					downY = touchY;
					if (animating != 1) {
						dragging = 1;
						if (Math.abs(dx) >= 5) {
							startFling(dx);
						} else {
							offset += dx;
							clampOffset();
							invalidate();
						}
					} else {
						// While a scroll is running, the move is claimed only if a drag is already
						// flagged.
						return dragging != 0;
					}
				}
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			snapToGrid();
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return dragging != 0;
	}

	/**
	 * Reaching either bound ends the scroll and drag through finishScroll. At the upper bound, if
	 * the clamp lands at least one item width past the last drawn offset, offset falls back to
	 * that drawn value. Example: item 80, last drawn 100, max 240, offset 300 clamps to 240; 140 ≥
	 * 80, so offset becomes 100.
	 */
	private void clampOffset() {
		if (offset < 0) {
			offset = 0;
			finishScroll();
		} else {
			final int maxOffset = getMaxOffset();
			if (offset > maxOffset) {
				offset = maxOffset;
				if (settingView != null) {
					int maxDist = offset - dispatchOffset;
					if (maxDist >= settingView.getItemWidth())
						offset = dispatchOffset;
				}
				finishScroll();
			}
		}
	}

	/**
	 * The limit is the setting row's full width, or 0 without a row, in which case the drawer
	 * cannot open.
	 */
	private int getMaxOffset() {
		maxOffset = settingView != null ? settingView.totalWidth : 0;
		return maxOffset;
	}

	/**
	 * Stops any drag or scroll at the current, clamped offset; the argument is not read.
	 */
	public void cancelScroll(int delta) {
		animating = 0;
		dragging = 0;
		clampOffset();
		requestLayout();
		invalidate();
	}

	/**
	 * Starts a decelerating scroll over the given distance.
	 */
	public void startFling(int dx) {
		// Uses s = 3 × flingFactor as the acceleration's size and t = sqrt((2|dx| + 0.1) / s)
		// seconds as the duration. The starting speed is s·t in the drag's direction and the
		// acceleration has the same sign, so updateScroll's v·t − a·t²/2 slows to a stop after
		// |dx|; dx itself becomes the delta that sets the direction.
		int sign = dx >= 0 ? 1 : -1;
		float d = Math.abs(dx) * 2 + 0.1f;
		float s = 3.0f * flingFactor;
		float t = FloatMath.sqrt(d / s);

		acceleration = sign * s;
		startSpeed = (int) (acceleration * t);

		startScroll(offset, dx, (long) (t * 1000.0f));
	}

	public void scrollToEnd(long duration) {
		if (settingView != null && settingView.getChildCount() > 0) {
			// Each setting child adds a quarter of the base time, using integer division: 500 ms
			// with 2 children gives 125 × 2 = 250 ms.
			duration = duration / 4 * settingView.getChildCount();
		}
		float t = duration * 0.001f;
		// Chooses acceleration and speed so that v·t − a·t²/2 equals the max offset: max 200 and t
		// 0.25 s give a = 6400, v = 1600, and 400 − 200 = 200.
		acceleration = getMaxOffset() * 2 / t / t;
		animateDistance((int) (acceleration * t), duration);
	}

	public void scrollToStart(long duration) {
		float t = duration * 0.001f;
		// The speed is negative while the acceleration is positive, so the planned path passes 0:
		// offset 100 over 0.5 s gives a = 800, v = −400, delta −300. clampOffset stops it at 0 and
		// finishes the scroll.
		acceleration = (offset + offset) / t / t;
		animateDistance((int) (-acceleration * t), duration);
	}

	public void settle() {
		snapToGrid();
	}

	/**
	 * Snaps to the nearest cell after the delay, through the top-level ContainerTask.
	 */
	public void refreshDelayed(long delay) {
		postDelayed(new com.sytadex.utils.components.ContainerTask(this), delay);
	}

	final boolean snapToGrid() {
		boolean animating = false;
		// Basically, finish the scroll by snapping to the nearest column
		final int page = DensityUtil.cellSize;
		final int panelOffset = offset % page;
		if (panelOffset != 0) {
			final int distance = (panelOffset < page / 2) ? -panelOffset
					: (page - panelOffset);
			final int duration = 400;
			float t = duration * 0.001f;

			acceleration = (2 * distance) / t / t;
			animateDistance((int) (acceleration * t), duration);
			animating = true;
		}

		return animating;
	}

	/**
	 * startSpeed is in px/s; the total displacement v·t − a·t²/2 becomes the scroll delta, which
	 * fixes the direction and endOffset.
	 */
	private void animateDistance(int startSpeed, long duration) {
		float t = duration * 0.001f;
		float d = startSpeed * t - (t * (acceleration * t)) * 0.5f;
		this.startSpeed = startSpeed;
		startScroll(offset, (int) d, duration);
	}

	/**
	 * updateScroll measures elapsed time from startTimeMillis, and timeStep turns milliseconds
	 * into seconds.
	 */
	protected void startScroll(int start, int distance, long duration) {
		animating = 1;
		elapsedSeconds = 0.0f;
		this.duration = duration;
		startTimeMillis = AnimationUtils.currentAnimationTimeMillis();

		startOffset = start;
		deltaOffset = distance;
		direction = deltaOffset <= 0 ? -1 : 1;
		endOffset = start + distance;
		timeStep = 1.0f / 1000.0f;

		invalidate();
	}

	/**
	 * The position is recomputed from elapsed time instead of adding per-frame steps, so dropped
	 * frames do not change the path.
	 */
	public void updateScroll() {
		if (animating == 1) {
			// Compute the animation progress
			int elapsed = elapsedSince(AnimationUtils
					.currentAnimationTimeMillis());
			elapsedSeconds = elapsed * timeStep;// time
			// Compute the distance / position
			float t = elapsedSeconds;
			float f = 0;
			float d = (startSpeed * t) - ((t * (acceleration * t)) * 0.5f);

			// Positions on the wrong side of the start, relative to direction, are held at the
			// start.
			f = d * direction < 0 ? 0 : d;

			offset = (int) (startOffset + f);
			clampOffset();
			invalidate();

			// Reaching the duration ends the scroll wherever offset is; clampOffset may end it
			// sooner.
			if (elapsed >= duration) {
				finishScroll();
			}
		}
	}

	/**
	 * Returns milliseconds since the start; if no start is recorded, the given time becomes the
	 * start and 0 is returned.
	 */
	public final int elapsedSince(long endTimeMillis) {
		int elapsed = 0;
		if (startTimeMillis == -1) {
			// Animation starting now
			startTimeMillis = endTimeMillis;
			elapsed = 0;
		} else {
			elapsed = (int) (endTimeMillis - startTimeMillis);
		}
		return elapsed;
	}

	/**
	 * requestLayout puts the children at their laid-out positions for the final offset, since
	 * drawing stops using offset once isInteracting turns false.
	 */
	private void finishScroll() {
		animating = 0;
		dragging = 0;
		requestLayout();
	}

	public void setTouchListener(ContainerListener listener) {
		touchListener = listener;
	}

	/**
	 * A drag is allowed when it began on the handle strip. Otherwise it needs a content pager:
	 * rightward on its first page while the drawer is not fully open, or leftward on any page
	 * while offset is above 0. With neither a handle nor a pager, nothing can be dragged.
	 */
	private boolean canDrag(int dx2) {
		boolean result = false;
		if (handleView != null && downX <= handleView.viewWidth + offset) {
			result = true;
		}

		PagerScroller scroller = getContentScroller();
		if (!result && scroller != null) {
			int currentPage = scroller.getCurrentPage();
			if (currentPage == 0 && dx2 > 0) {
				result = offset < getMaxOffset();
			} else if (dx2 < 0) {
				result = offset > 0;
			}
		}

		return result;
	}

	/**
	 * Content without a pager counts as being at its start.
	 */
	private boolean isContentAtStart() {
		PagerScroller scroller = getContentScroller();
		return scroller == null || scroller.getCurrentPage() == 0;
	}
}
