/*
 * A FrameLayout that adds a DragView child with the shadows nine-patch background once it is
 * inflated. While the DragView reports dragging, the frame sends intercepted events straight to
 * the DragView and does not handle touches itself.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sytadex.go.launcher.touchhelper.R;

class MyFrame extends FrameLayout {

	private DragView dragView;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragView.isDragging()) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	public MyFrame(Context context) {
		super(context);
	}

	public MyFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// dragView is created only here, so it exists only when the frame is inflated from a
		// layout.
		dragView = new DragView(getContext());
		NinePatchDrawable background = (NinePatchDrawable) getResources().getDrawable(
				R.drawable.shadows);
		dragView.setDragBackground(background);
		addView(dragView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false after forwarding the event means it is still dispatched to the children
		// as usual.
		if (dragView.isDragging()) {
			dragView.onTouchEvent(ev);
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public DragView getDragView() {
		return dragView;
	}
}
