/*
 * Frame that holds the main, apps and switcher panels and turns back presses, and taps on views
 * outside ids 100 to 102, into action 0. handleAction throttles actions to one per second and
 * cancels queued handler messages. It then either starts the exit animation of whichever panel is
 * visible or, for action 1, hides the whole container.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SuspendedContainer extends FrameLayout implements View.OnClickListener {
	MainContainer mainContainer;
	THAppsContainer appsContainer;
	THSwitcherContainer switcherContainer;
	private int lastAction;
	private long lastActionTime;
	private boolean active;
	private Handler handler;
	MoveAlphaAnimation pendingAnimation;

	protected SuspendedContainer(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 100:
		case 101:
		case 102:
			break;
		default:
			handleAction(0);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleAction(0);
			break;
		default:
			break;
		}
		// The back key is still passed on to the superclass after it is handled here.
		return super.onKeyDown(keyCode, event);
	}

	void handleAction(final int action) {
		boolean canAct = canAct();
		// The first action always passes; later ones need a second since the last handled one.
		// Example: a second back press 300 ms after the first is dropped.
		if (!active || canAct) {
			active = true;
			lastAction = action;
			cancelPendingMessages();
			// Panels are checked in the order main, apps, switcher, and only the first visible one
			// animates; a panel already animating is restarted only once its animation started at
			// least two seconds ago.
			if (action == 0) {
				if (mainContainer.getVisibility() == View.VISIBLE) {
					if (!mainContainer.animating
							|| hasElapsedSince(mainContainer.animStartTime)) {
						lastActionTime = System.currentTimeMillis();
						mainContainer.animateIn(new MainCallback(this));
					}
				} else if (appsContainer.getVisibility() == View.VISIBLE) {
					if (!appsContainer.animating
							|| hasElapsedSince(appsContainer.animStartTime)) {
						lastActionTime = System.currentTimeMillis();
						appsContainer.animateIn(new AppsCallback(this));
					}
				} else if (switcherContainer.getVisibility() == View.VISIBLE) {
					if (!switcherContainer.animating
							|| hasElapsedSince(switcherContainer.animStartTime)) {
						lastActionTime = System.currentTimeMillis();
						switcherContainer
								.animateIn(new SwitcherCallback(this));
					}
				}
			} else if (action == 1) {
				setVisibility(View.GONE);
				lastActionTime = System.currentTimeMillis();
			}
		}
	}

	// true once at least a second has passed since the last handled action
	private boolean canAct() {
		return System.currentTimeMillis() - lastActionTime >= 1000L;
	}

	private boolean hasElapsedSince(long time) {
		return System.currentTimeMillis() - time >= 2000L;
	}

	private void cancelPendingMessages() {
		if (handler != null) {
			handler.removeMessages(111);
			handler.removeMessages(110);
			handler.removeMessages(112);
		}
	}

}
