/*
 * Shows switch items in a 3x3 grid of fixed 260dp size, keeps each item's state in step with
 * switch broadcasts, and animates the items outward. While attached to a window it receives every
 * action in SwitchActions.ACTIONS. handleIntent maps each action to an item id and sets that
 * item's state from the STATUS extra. animateIn posts one delayed ShowSwitcherAnimationTask per
 * item. The back button's listener reads animating and handler.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.ActionReceiver;
import com.sytadex.go.module.switcher.SwitchActions;
import com.sytadex.go.module.switcher.SwitchBroacastReceiver;
import com.sytadex.go.module.switcher.SwitchDetailItem;
import com.sytadex.go.module.switcher.handler.SwitchController;
import com.sytadex.go.module.switcher.handler.SwitchRegistry;

public class THSwitcherContainer extends ViewGroup implements ActionReceiver {
	
	private SwitchController stateHandler;
	
	private IntentFilter filter;
	private SwitchBroacastReceiver receiver;
	
	private SwitchRegistry switchManager;
	/**
	 * Keyed by the switch ids that getItemId returns. Values are cast both to SwitchDetailItem and
	 * to View, so a missing id gives null and is skipped.
	 */
	private SparseArray items;
	private ImageView backButton;
	
	public boolean opened = false;
	/**
	 * Set true in animateIn; nothing in this class sets it back to false.
	 */
	public boolean animating = false;
	public long animStartTime = 0;
	public boolean closed = false;
	
	private int layoutWidth;
	private int layoutHeight;
	private int itemSize;
	
	/**
	 * Receives the back button's message 110. While it is null, back clicks do nothing.
	 */
	Handler handler;
	
	public THSwitcherContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public THSwitcherContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		filter = new IntentFilter();
		int COUNTS = SwitchActions.ACTIONS.length;
		String ac;
		for(int idx = 0; idx < COUNTS; ++idx) {
			ac = SwitchActions.ACTIONS[idx];
			filter.addAction(ac);
		}
		
		// The receiver is given this container as its ActionReceiver.
		receiver = new SwitchBroacastReceiver(this);
		
		switchManager = SwitchRegistry.getInstance();
		items = new SparseArray();
		stateHandler = new SwitchController(getContext(), DeviceUtils.isLowResolution(getContext()));
		
		backButton = new ImageView(this.getContext());
		backButton.setImageResource(R.drawable.ic_back);
		backButton.setScaleType(ImageView.ScaleType.CENTER);
		backButton.setOnClickListener(new SwitcherClickListener(this));

		// The distance each item travels in animateIn, two thirds of the container side. At 520
		// px, 520*2/3 = 346.
		itemSize = DensityUtil.dp(260.0F) * 2 / 3;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the container is always a 260dp square.
		setMeasuredDimension(DensityUtil.dp(260.0F), DensityUtil.dp(260.0F));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int leftPos = 0, topPos = 0;
		int itemWidth, itemHeight, count;
		View child;
		int width = r - l, height = b - t;
		if(layoutWidth != width || layoutHeight != height) {
			layoutWidth = width;
			layoutHeight = height;
		}
		// Each cell is a third of the side, rounded down. For 520 px the cells are 173 px wide and
		// 1 px is left over.
		itemWidth = layoutWidth / 3;
		itemHeight = layoutHeight / 3;
		// Each row starts 1 px in from the left.
		leftPos = 1;
		topPos = 0;
		count = this.getChildCount();
		// Lay the children out in a 3x3 grid
		for(int idx = 0; idx < count; ++idx) {
			child = this.getChildAt(idx);
			// A null child still uses up a grid slot, because the row breaks depend on idx, not on
			// placed children.
			if(child != null) {
				child.layout(leftPos, topPos, leftPos + itemWidth, topPos + itemHeight);
				leftPos += itemWidth;
			}
			// Rows break only after the third and sixth children, so any child from the tenth on
			// is placed further right on the third row.
			if((idx == 2) || (idx == 5)) {
				topPos += itemHeight;
				leftPos = 1;
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The receiver is registered on attach and unregistered on detach, so broadcasts arrive
		// only while the container is on screen. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		this.getContext().registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		this.getContext().unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}
	
	@Override
	public void handleIntent(Context context, Intent intent) {
		String action = intent.getAction();
		// Unknown actions give -1 and are ignored, as are ids with no stored item.
		int id = getItemId(action);
		SwitchDetailItem item = null;
		if(id != -1 && items != null) {
			item = ((SwitchDetailItem)items.get(id));
		}
		if(item != null) {
			// A missing STATUS extra sets state 0.
			item.setState(intent.getIntExtra("STATUS", 0));
		}
	}
	
	/**
	 * Returns -1 for any action not listed.
	 */
	private int getItemId(String action) {
		int res = -1;
		if(action.equals("touch_helper_switch_airplane_change")) {
			res = 19;
		} else if(action.equals("touch_helper_switch_wifi_change")) {
			res = 21;
		} else if(action.equals("touch_helper_switch_auto_rotate_change")) {
			res = 18;
		} else if(action.equals("touch_helper_switch_auto_sync_change")) {
			res = 17;
		} else if(action.equals("touch_helper_switch_brightness_change")) {
			res = 14;
		} else if(action.equals("touch_helper_switch_blue_tooth_change")) {
			res = 15;
		} else if(action.equals("touch_helper_switch_gprs_change")) {
			res = 20;
		} else if(action.equals("touch_helper_switch_gps_change")) {
			res = 11;
		} else if(action.equals("touch_helper_switch_ringer_change")) {
			res = 5;
		} else if(action.equals("touch_helper_switch_vibrate_change")) {
			res = 6;
		} else if(action.equals("touch_helper_switch_lock_screen_change")) {
			res = 9;
		} else if(action.equals("touch_helper_switch_timeout_change")) {
			res = 2;
		} else if(action.equals("touch_helper_switch_sd_mount_change")) {
			res = 4;
		} else if(action.equals("touch_helper_switch_sd_volume_mount_change")) {
			res = 3;
		} else if(action.equals("touch_helper_switch_wifi_ap_change")) {
			res = 1;
		} else if(action.equals("touch_helper_haptic_feedback_change")) {
			res = 10;
		} else if(action.equals("touch_helper_flash_light_change")) {
			res = 13;
		}
		return res;
	}
	
	/**
	 * Sends eight items outward in a ring while fading them to transparent: 21 goes down-right, 20
	 * right, 15 up-right, 18 up, 5 up-left, 19 left, 14 down-left and 13 down. Each item starts 20
	 * ms after the previous one.
	 */
	protected void animateIn(final Animation.AnimationListener listener) {
		animating = true;
		animStartTime = System.currentTimeMillis();
		
		View view21 = (View) items.get(21);
		View view20 = (View) items.get(20);
		View view15 = (View) items.get(15);
		View view18 = (View) items.get(18);
		View view5 = (View) items.get(5);
		View view19 = (View) items.get(19);
		View view14 = (View) items.get(14);
		View view13 = (View) items.get(13);
		
		int offset = 0;
		// Each item runs 400 ms. The last one starts at 140 ms, so the sequence ends about 540 ms
		// after the call.
		long duration = 400;
		AccelerateInterpolator interpolator = new AccelerateInterpolator();
		
		// Each item moves and fades out, started 20ms after the previous one
		startItemAnimation(view21, 0, itemSize, 0, itemSize, 
				1.0f, 0.0f, duration, interpolator, offset, null); 
		 
		 offset += 20;
		 
		 startItemAnimation(view20, 0, itemSize, 0, 0, 1.0f, 0.0f, 
				 duration, interpolator, offset, null);
		 
		 offset += 20;
		 
		 startItemAnimation(view15, 0, itemSize, 0, -itemSize, 
				 1.0f, 0.0f, duration, interpolator, offset, null);
		 
		 offset += 20;
		 
		 startItemAnimation(view18, 0, 0, 0, -itemSize,
				 1.0F, 0.0F, duration, interpolator, offset, null);
		 
		 offset += 20;
		 
		 startItemAnimation(view5, 0, -itemSize, 0, -itemSize, 1.0f, 0.0f, duration, interpolator, offset, null);
		 
		 offset += 20;
		 
		 startItemAnimation(view19, 0, -itemSize, 0, 0, 1.0f, 0.0f, duration, interpolator, offset, null);
		 
		 offset += 20;
		 
		 startItemAnimation(view14, 0, -itemSize, 0, itemSize, 1.0f, 0.0f, duration, interpolator, offset, null);
		 
		 offset += 20;
		 
		 // Only the last item gets the listener. With equal durations it finishes last, so the
		 // listener fires once at the end. If item 13 is missing, the listener is never attached.
		 startItemAnimation(view13, 0, 0, 0, itemSize, 1.0f, 0.0f, duration, interpolator, offset, listener);
	}
	
	private void startItemAnimation(final View view, 
			float fromX, float toX, float fromY, float toY, 
			float fromAlpha, float toAlpha, long duration, Interpolator interpolator, int offset,
			Animation.AnimationListener listener) {
		// A missing view is skipped together with any listener passed for it.
		if(view != null) {
			MoveAlphaAnimation translateanimation =
					new MoveAlphaAnimation(fromX, toX, fromY, toY, 
							fromAlpha, toAlpha, duration, interpolator);
			// fillAfter keeps the final state (moved away and transparent) after the animation
			// ends.
			translateanimation.setFillAfter(true);
			translateanimation.setAnimationListener(listener);
			// The task is posted on this view's message queue. It makes the item visible and
			// starts the animation after offset milliseconds.
			postDelayed(new ShowSwitcherAnimationTask(this, view, translateanimation), offset);
		}
	}
}
