/*
 * Shows upcoming calendar events as horizontally paged children and keeps the currently shown
 * event so a tap can open it. A CalendarModel is created with this view as its callback. Calling
 * refresh starts loading, and the results arrive in onEventsLoaded, which stores them and posts a
 * CalendarDetailUpdater to the UI thread. Touches go to a looping PagerScroller, which reports the
 * current page through onPageChanged; drawOn then draws only that page. The attached flag and the
 * lifecycle callbacks make sure a new refresh happens only after onDestroy or onStop has marked
 * the view detached.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.CanvasDrawer;
import com.sytadex.utils.components.WidgetLifecycle;
import com.sytadex.utils.components.scroller.PagerHost;
import com.sytadex.utils.components.scroller.PagerScroller;

import java.util.List;

public class CalendarDetailContainer extends ViewGroup implements View.OnClickListener,
		SmsQueryCallback, CanvasDrawer, PagerHost, WidgetLifecycle {

	/**
	 * Set to null by onStop. onResume creates it again when needed.
	 */
	private CalendarModel helper;
	private CalendarEventInfo event;
	/**
	 * Holds the last list delivered to onEventsLoaded. It is package-visible, and this class only
	 * writes it.
	 */
	List events;
	/**
	 * Becomes true once a refresh has been requested. While it stays true, onResume does
	 * nothing.
	 */
	private boolean attached;

	public CalendarDetailContainer(Context context) {
		super(context);
		init(context);
	}
	
	public CalendarDetailContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CalendarDetailContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		helper = new CalendarModel(getContext(), this);
		helper.refresh();
		attached = true;
		setOnClickListener(this);
		scroller = new PagerScroller(getContext(), this);
		scroller.setOverrideDrag(true);
		scroller.setScrollDuration(400);
		scroller.setOvershootLevel(0);
		scroller.setLoopEnabled(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is fixed to the screen area right of the side column and ignores the parent's
		// measure specs.
		setMeasuredDimension(DensityUtil.screenWidth - DensityUtil.sideWidth, DensityUtil.screenHeight);
	}
	
	int width;
	int height;
	PagerScroller scroller;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		// The scroller is told the new size only when the size actually changes, not on every
		// layout pass.
		if(width != w || height != h){
			width = w;
			height = h;
			scroller.setViewSize(width, height);
		}
		
		int childCount = getChildCount();
		int cl = 0, ct = 0, cr, cb;
		int dw = width;
		// Lays out visible children side by side, each as wide as the container, so each one is a
		// page. For example, with a width of 400 and three visible children, the pages span 0-400,
		// 400-800 and 800-1200. Hidden children take no slot.
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView != null && childView.getVisibility() == View.VISIBLE) {
				cr = cl + dw;
				cb = ct + h;
				childView.layout(cl, ct, cr, cb);
				cl += dw;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scroller != null) {
			scroller.onTouch(event, event.getAction());
		}
		// Always returns true, so the whole gesture stays with this view and its scroller once it
		// reaches here.
		return true;
	}
	
	private float downX, downY;
	/**
	 * 0 means no drag; 1 means the gesture belongs to the scroller.
	 */
	private int touchState = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
			return true;
		}

		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// If a scroll is still running when a finger goes down, the gesture is taken at once,
			// so the touch acts on the moving pages instead of on a child.
			touchState = scroller.isFinished() ? 0 : 1;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) (x - downX);
			final int yDiff = (int) (y - downY);

			final int absXDiff = Math.abs(xDiff);
			final int absYDiff = Math.abs(yDiff);
			final int touchSlop = DensityUtil.touchSlop;
			// A drag starts only when horizontal movement is both past the slop and larger than
			// vertical movement. For example, with a slop of 16, moving 30 right and 10 down
			// starts a drag, but moving 30 right and 40 down does not.
			if (absYDiff < absXDiff && absXDiff > touchSlop) {
				touchState = 1;
				// Start the scroller's drag from this point.
				scroller.onTouch(event, MotionEvent.ACTION_DOWN);
			}
			break;
		}

		return touchState != 0;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		scroller.resetFlag();
		// The scroller flag is reset before the children are drawn, on every draw pass.
		super.dispatchDraw(canvas);
	}

	@Override
	public void onEventsLoaded(boolean success, Object currentEvent, Object result) {
		try {
			// The two instanceof checks mean an argument of another type leaves the matching field
			// at its previous value.
			if (currentEvent instanceof CalendarEventInfo) {
				event = (CalendarEventInfo) currentEvent;
			}
			if (result instanceof List) {
				events = (List) result;
			}
		} catch (Exception e) {
			Logger.log("CalendarDetailContainer", e);
		}
		
		// The update is posted rather than run here, so it runs on this view's UI thread whichever
		// thread delivered the results.
		post(new CalendarDetailUpdater(this));
	}

	@Override
	public void onResume() {
		// A refresh happens only after the view was marked detached, and the helper is created
		// again if onStop cleared it.
		if (!attached) {
			if (helper == null) {
				helper = new CalendarModel(getContext(), this);
			}
			helper.refresh();
			attached = true;
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		attached = false;
	}

	@Override
	public void onStop() {
		attached = false;
		helper = null;
	}

	@Override
	public void onClick(View view) {
		// An event with id -100 marks the no-event case, so tapping it does nothing.
		if (event != null && event.id != -100L) {
			CalendarSettings.getInstance().openEvent(getContext(), event.eventId, event.begin, event.end);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void drawOn(Canvas canvas) {
		int childCount = getChildCount();
		int index = this.index;
		// Draws only the child for the current page. An index at or past the child count draws
		// nothing.
		if (index < childCount) {
			getChildAt(index).draw(canvas);
		}
	}
	
	private int index;
	@Override
	public void onPageChanged(int newPage, int oldPage) {
		// Updated by the scroller, and read by drawOn.
		this.index = newPage;
		
	}

	@Override
	public void onPageSettled(int pageIndex) {
	}

	@Override
	public PagerScroller getScroller() {
		return scroller;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (scroller != null) {
			scroller.setViewSize(w, h);
		}
	}
	
	@Override
	public void computeScroll() {
		if (scroller != null) {
			// Called for every animation frame so the scroller can move the pages forward.
			scroller.computeScroll();
		}
	}
	
	@Override
	public void setScroller(PagerScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public void onDragStart() {
	}

	@Override
	public void onDragEnd() {
	}

	@Override
	public void postAnimation() {
	}

	@Override
	public void onScrollChanged(int newValue, int oldValue) {
	}

}
