/*
 * Turns raw touches on the floating point into handler messages: 100 on press, 105 while dragged
 * more than 20 px, 103 with the last finger position after a drag, and 101 on every release or
 * cancel. A quick tap (under 500 ms, under 20 px of movement) starts the SuperWidget activity
 * directly, and setShown sends 102 once for a long press that was not dragged. setHandler must be
 * called before any touch arrives, because every branch uses handler.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import java.lang.reflect.Field;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sytadex.go.launcher.superwidget.SuperWidget;

public class THImageView extends ImageView
{
	public boolean shown = false;
	public boolean enabled = true;
	/**
	 * Set after a long press fires; while set, the point cannot be dragged.
	 */
	public boolean locked = false;
	private boolean moved = false;
	
	/**
	 * All positions are raw screen coordinates, not view-local ones.
	 */
	private float downX, downY, upX, upY, moveX, moveY;
	private long downTime = 0, upTime = 0;
	private int statusBarHeight = 0;
	private int viewWidth, viewHeight;
	
	private Context context;
	
	private Handler handler;
	
	public THImageView(Context context) {
		super(context);
		this.context = context;
		this.statusBarHeight = getStatusBarHeight(this.context);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		Message msg;
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			// Clears the flags left by the previous gesture, so a long-press lock only lasts one
			// gesture.
			resetState();
			downX = event.getRawX();
			downY = event.getRawY();
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			downTime = System.currentTimeMillis();
			handler.sendEmptyMessage(100);
			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			upX = event.getRawX();
			upY = event.getRawY();
			upTime = System.currentTimeMillis();
			// A short tap that barely moved counts as a click
			if(action == MotionEvent.ACTION_UP && (upTime - downTime < 500) && (Math.abs(upX - downX) < 20) && (Math.abs(upY - downY) < 20)) {
				// Open SuperWidget
				Intent intent = new Intent(context, SuperWidget.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			
			// The raw finger position is sent, not the centred one; message 103 snaps it to an
			// edge.
			if(moved) {
				msg = new Message();
				msg.what = 103;
				msg.arg1 = (int) moveX;
				msg.arg2 = (int) moveY;
				handler.sendMessage(msg);
				moved = false;
			}
			handler.sendEmptyMessage(101);
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX();
			moveY = event.getRawY();
			
			// Once dragged, enabled is false, so a later long press no longer sends 102.
			if(!locked && ((Math.abs(moveX - downX) > 20) || (Math.abs(moveY - downY) > 20))) {
				enabled = false;
				moved = true;
				// Move the point
				msg = new Message();
				msg.what = 105;
				// The point is centred under the finger and moved up by the status bar height. A
				// finger at (400, 800) with an 80x80 view and a 50 px status bar gives (360, 710).
				msg.arg1 = (int) moveX - viewWidth / 2;	// represents LEFT coordinate
				msg.arg2 = (int) moveY - viewHeight / 2 - statusBarHeight;
				handler.sendMessage(msg);
			}
			break;
		}
		// Calling the superclass keeps ImageView's own click and long-click detection, which
		// drives the long-click listener.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Marks the long press as shown; if the point has not been
	 * dragged, notifies the handler once (message 102).
	 * @param shown whether the long press has been shown
	 */
	public void setShown(boolean shown) {
		this.shown = shown;
		
		// locked becomes true after the first message, so the message fires at most once per
		// gesture.
		if(this.shown && this.enabled && !this.locked) {
			handler.sendEmptyMessage(102);
			this.locked = true;
		}
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	private void resetState() {
		downTime = 0;
		upTime = 0;
		shown = false;
		enabled = true;
		locked = false;
		moved = false;
	}
	
	public int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// The status bar height is read by reflection from the internal dimen resource. Any
			// failure is caught and leaves 0, so drag positions then ignore the status bar.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object obj = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			int statusBarHeightResId = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(statusBarHeightResId);
		} catch(Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}
}
