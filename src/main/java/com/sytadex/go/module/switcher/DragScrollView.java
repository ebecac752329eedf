/*
 * ScrollView whose drag scrolling can be switched off. While touchLocked is set, it declines touch
 * events, does not intercept them from its children, and flings with zero velocity.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 
 * 可以锁定拖动的ScrollView，锁定时阻止它因为拖动而滚动
 * 
 */
public class DragScrollView extends ScrollView {

	public DragScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean touchLocked = false;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchLocked) {
			// Returning false leaves the event unconsumed, so the view does not scroll.
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public void setTouchLocked(boolean touchLocked) {
		this.touchLocked = touchLocked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting lets child views keep receiving the gesture while locked.
		if (touchLocked) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void fling(int velocityY) {
		if (touchLocked) {
			super.fling(0);
		} else {
			super.fling(velocityY);
		}
	}

}
