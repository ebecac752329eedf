/*
 * Overlay panel whose click handler maps fixed view ids to actions: hiding and reopening, posting
 * handler messages, opening a lock screen activity or going to the home screen. animateIn fades
 * out and moves its four child views on a 20 ms stagger. It records a start time that both this
 * class and SuspendedContainer read to ignore input during an animation.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.sytadex.go.module.switcher.handler.LockScreenActivity;

public class MainContainer extends RelativeLayout implements View.OnClickListener {
	private ItemView centerView;
	private ItemView topView;
	private ItemView leftView;
	private ItemView bottomView;
	private SuspendedContainerHider callback;
	private int offset;
	private Handler handler;
	public long animStartTime;
	public boolean animating; // animation just start or running

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 255:
			dismiss();
			break;
		case 256:
			// If an animation began less than a second ago the click is dropped; after that, or
			// with no animation flagged, the message is posted.
			if (animating) {
				if (System.currentTimeMillis() - animStartTime < 1000) {
					break;
				}
			}

			if (handler != null) {
				handler.sendEmptyMessage(111);
			}
			break;
		case 257:
			launchLockScreen();
			break;
		case 258:
			if (animating) {
				if (System.currentTimeMillis() - animStartTime < 1000) {
					break;
				}
			}

			if (handler != null) {
				handler.sendEmptyMessage(112);
			}
			break;
		case 259:
			goHome();
			break;
		default:
			break;
		}
	}

	protected void animateIn(Animation.AnimationListener callback) {
		animStartTime = System.currentTimeMillis();
		animating = true;
		AccelerateInterpolator interpolation = new AccelerateInterpolator();
		// Each view fades from alpha 1 to 0 over 400 ms; by animateView's parameters the centre
		// moves down by offset, the top one left, the left one up and the bottom one right.
		animateView(centerView, 0, 0, 0, offset, 1, 0, 400, interpolation, 0,
				null);
		animateView(topView, 0, -offset, 0, 0, 1, 0, 400, interpolation, 20,
				null);
		animateView(leftView, 0, 0, 0, -offset, 1, 0, 400, interpolation, 40,
				null);
		// Only the last-started animation gets the listener, so the caller hears about the whole
		// group through the bottom view.
		animateView(bottomView, 0, offset, 0, 0, 1, 0, 400, interpolation, 60,
				callback);
	}

	private void animateView(View view, float fromX, float toX, float fromY,
			float toY, float fromAlpha, float toAlpha, long duration,
			Interpolator itpr, int delay, Animation.AnimationListener callback) {
		if (view != null) {
			MoveAlphaAnimation anim = new MoveAlphaAnimation(fromX, toX, fromY,
					toY, fromAlpha, toAlpha, duration, itpr);
			// Fill-after keeps each view at its final faded position once the animation ends
			// instead of snapping back.
			anim.setFillAfter(true);
			anim.setAnimationListener(callback);
			postDelayed(new StartAnimationTask(this, view, anim), delay);
		}
	}

	private void launchLockScreen() {
		Intent intent = new Intent(getContext(), LockScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
		callback.hide();
	}

	private void goHome() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(home);
		callback.hide();
	}

	private void dismiss() {
		callback.hide();
		// The panel is hidden first, and the reopen task is queued to run 450 ms later.
		postDelayed(new OpenSuperWidgetTask(this), 450);
	}

	protected MainContainer(Context context) {
		super(context);
	}
}
