/*
 * Base class for the horizontally paged groups: it decides when a touch becomes a page drag and
 * hands that gesture to a PagerScroller. onInterceptTouchEvent watches each gesture and claims it
 * once it is clearly horizontal. After that, onTouchEvent feeds every event to the scroller. The
 * scroller gets its size from onSizeChanged, and draw and computeScroll keep its animation
 * running. Subclasses set the page count and current page themselves and can override the empty
 * PagerHost callbacks.
 */
package com.sytadex.go.module.apps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.scroller.PagerHost;
import com.sytadex.utils.components.scroller.PagerScroller;

/**
 * 横向分页的 ViewGroup：水平拖动交给 PagerScroller 翻页，点击留给子视图
 */
public abstract class PagedViewGroup extends ViewGroup implements PagerHost
{
	protected PagerScroller scroller;
	private float touchDownX;
	private float touchDownY;
	/**
	 * 0 while children receive touches; 1 once this group owns the gesture and the scroller drives
	 * it.
	 */
	private int touchState = 0;

	public PagedViewGroup(Context context)
	{
		super(context);
		init();
	}

	public PagedViewGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		scroller = new PagerScroller(getContext(), this);
		scroller.setScrollDuration(400);
		scroller.setOvershootLevel(0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The scroller needs the view size to work out page offsets.
		scroller.setViewSize(w, h);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Once a drag has been claimed, every following move is intercepted without re-checking.
		if (action == MotionEvent.ACTION_MOVE && touchState != 0)
		{
			return true;
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				touchDownX = x;
				touchDownY = y;
				// A touch-down while a page is still scrolling claims the gesture at once, so the
				// tap catches the moving page instead of clicking a child.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				int moveX = (int) (x - touchDownX);
				int moveY = (int) (y - touchDownY);
				// The move must be mostly horizontal and beyond the touch slop; with a slop of 16,
				// a move of 20 right and 5 down starts a drag, while 10 right and 15 down stays
				// with the child.
				if (Math.abs(moveY) < Math.abs(moveX) && Math.abs(moveX) > DensityUtil.touchSlop)
				{
					touchState = 1;
					// The current event is passed in as a down so the scroller starts its drag
					// from here, not from the original down point.
					scroller.onTouch(ev, MotionEvent.ACTION_DOWN);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
		}
		return touchState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true keeps the rest of the gesture coming to this group.
		scroller.onTouch(event, event.getAction());
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		scroller.resetFlag();
		super.dispatchDraw(canvas);
	}

	@Override
	public void computeScroll()
	{
		scroller.computeScroll();
	}

	public PagerScroller getScroller()
	{
		return scroller;
	}

	public void setScroller(PagerScroller scroller)
	{
		this.scroller = scroller;
	}

	/**
	 * No-op PagerHost callbacks; SelectableGridView overrides onPageChanged.
	 */
	public void postAnimation()
	{
	}

	public void onDragStart()
	{
	}

	public void onDragEnd()
	{
	}

	public void onPageSettled(int pageIndex)
	{
	}

	public void onPageChanged(int newPage, int oldPage)
	{
	}

	public void onScrollChanged(int newValue, int oldValue)
	{
	}
}
