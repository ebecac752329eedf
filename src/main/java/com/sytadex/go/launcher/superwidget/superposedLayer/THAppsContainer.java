/*
 * Ring of eight app slots, held in a SparseArray under keys 1 to 8, that launch their app on click
 * or, when empty, open an app picker for that slot. animateIn fades and moves every slot outward
 * in turn, and clicks are ignored while animating is set. Each click reports to the handler with
 * message 110 or 113. A long click removes the slot's app from PointAppsManager and resets the
 * view to its placeholder.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.superwidget.superposedLayer.pointapps.PointAppsManager;
import com.sytadex.go.module.apps.ChoiceAPPsActivity;

public class THAppsContainer extends RelativeLayout implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Raw sparse array keyed by slot number 1 to 8; a missing key yields null, which animateView
	 * skips.
	 */
	private SparseArray itemViews = new SparseArray();
	private int offset;
	private Handler handler;

	private PointAppsManager itemStore;

	public long animStartTime;
	public boolean animating;

	protected void animateIn(Animation.AnimationListener callback) {
		animating = true;
		animStartTime = System.currentTimeMillis();
		AccelerateInterpolator interpolation = new AccelerateInterpolator();
		// The slots go round the ring: 1 moves by (+offset, +offset), 2 by (+offset, 0), 3 by
		// (+offset, -offset), 4 by (0, -offset), and 5 to 8 mirror them, each starting 20 ms after
		// the previous one.
		animateView((View) itemViews.get(1), 0, offset, 0, offset, 1, 0, 400,
				interpolation, 0, null);
		animateView((View) itemViews.get(2), 0, offset, 0, 0, 1, 0, 400,
				interpolation, 20, null);
		animateView((View) itemViews.get(3), 0, offset, 0, -offset, 1, 0, 400,
				interpolation, 40, null);
		animateView((View) itemViews.get(4), 0, 0, 0, -offset, 1, 0, 400,
				interpolation, 60, null);
		animateView((View) itemViews.get(5), 0, -offset, 0, -offset, 1, 0, 400,
				interpolation, 80, null);
		animateView((View) itemViews.get(6), 0, -offset, 0, 0, 1, 0, 400,
				interpolation, 100, null);
		animateView((View) itemViews.get(7), 0, -offset, 0, offset, 1, 0, 400,
				interpolation, 120, null);
		// Only slot 8, the last to start at 140 ms, carries the listener.
		animateView((View) itemViews.get(8), 0, 0, 0, offset, 1, 0, 400,
				interpolation, 140, callback);
	}

	private void animateView(View view, float fromX, float toX, float fromY,
			float toY, float fromAlpha, float toAlpha, long duration,
			Interpolator itpr, int delay, Animation.AnimationListener callback) {
		if (view != null) {
			MoveAlphaAnimation anim = new MoveAlphaAnimation(fromX, toX, fromY,
					toY, fromAlpha, toAlpha, duration, itpr);
			anim.setFillAfter(true);
			anim.setAnimationListener(callback);
			postDelayed(new ShowAppsAnimationTask(this, view, anim), delay);
		}
	}

	@Override
	public void onClick(View v) {
		Message msg;
		switch (v.getId()) {
		case 0:
			if (!animating) {
				if (handler != null) {
					msg = new Message();
					msg.what = 110;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (!animating) {
				if (handler != null) {
					msg = new Message();
					msg.what = 113;
					// Views with ids 1 to 8 must be APPsItemView, or this cast throws.
					AppShortcut item = ((APPsItemView) v).getItemInfo();
					if (item == null) {
						// empty slot: let the user pick an app for it
						Intent intent = new Intent(getContext(),
								ChoiceAPPsActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("choice_type", 1);
						intent.putExtra("th_app_view_index",
								((APPsItemView) v).getIndex());
						getContext().startActivity(intent);
						// arg1 tells the handler which path ran: 1 when the picker opened for an
						// empty slot, 0 when an app launched.
						msg.arg1 = 1;
					} else {
						item.launch(getContext());
						msg.arg1 = 0;
					}
					handler.sendMessage(msg);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		AppShortcut shortcut = ((APPsItemView) v).getItemInfo();
		// Returning false for an empty slot leaves the event unconsumed; returning true after
		// removal keeps the normal click from firing as well.
		if (shortcut == null) {
			return false;
		}
		itemStore.remove(shortcut);
		((APPsItemView) v).reset();
		return true;
	}

	protected THAppsContainer(Context context) {
		super(context);
		itemStore = new PointAppsManager(context);
	}
}
