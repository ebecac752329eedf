/*
 * Runs the floating point's behaviour from numbered messages sent by THImageView and the service.
 * It switches the point's image between pressed and normal, moves it under the finger, snaps it to
 * the nearest screen edge after a drag, rescales the saved position when screen metrics change,
 * and shows or hides the point from the compact-mode, lock-screen and notification state. It reads
 * and writes SuspendedService fields directly (layoutParams, posX, posY, pointShown,
 * startedFromNotification), so the service owns all position and visibility state.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sytadex.go.launcher.touchhelper.R;

class SuspendedHandler extends Handler {
	
	final SuspendedService service;

	SuspendedHandler(SuspendedService service) {
		this.service = service;
	}

		/**
		 * handles the messages sent to this object
		 */
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 100:
				// Point is down
				if(service.pointView != null) {
					service.pointView.setImageResource(R.drawable.touchhelper_point_light);
				}
				break;
			// Sent by THImageView on every release or cancel, undoing the pressed image from 100.
			case 101:
				if(service.pointView != null) {
					service.pointView.setImageResource(R.drawable.touchhelper_point);
				}
				break;
			// Sent by THImageView.setShown on a long press that was not dragged.
			case 102:
				// Show notification
				service.showNotification();
				if(service.pointView != null) {
					service.pointView.setImageResource(R.drawable.touchhelper_point);
				}
				service.hidePoint();
				// While this is true, case 106 keeps the point hidden instead of showing it.
				service.startedFromNotification = true;
				break;
			case 103:
				// Point is dragged; snap it to the nearest screen edge
				service.posX = msg.arg1;
				service.posY = msg.arg2;
				
				// minMargin is the distance from the drop point to the nearest of the four edges.
				// On a 720x1280 screen a drop at (100, 600) gives distances 100, 620, 600 and 680,
				// so 100 wins and the point snaps to the left edge.
				int minMargin = Math.min(
						Math.min(
								Math.min(service.posX, service.screenWidth - service.posX), 
								service.posY), 
						service.screenHeight - service.posY);
				// Ties go to left, then right, then top, then bottom. Only one coordinate changes;
				// the other keeps the value set by the last 105 message.
				if(service.posX == minMargin) {
					service.layoutParams.x = 0;
				} else if((service.screenWidth - service.posX) == minMargin) {
					service.layoutParams.x = service.screenWidth;
				} else if(service.posY == minMargin) {
					service.layoutParams.y = 0;
				} else if((service.screenHeight - service.posY) == minMargin) {
					service.layoutParams.y = service.screenHeight;
				}
				
				// The layout is updated before the margins are saved.
				service.updatePointLayout();
				service.saveMargins();
				break;
			case 104:
				// Let point be aligned in one edge of the screen
				// ** if orientation changed (set the location the same as the former one)
				service.loadScreenMetrics();
				if(service.prefs == null) {
					service.prefs = service.context.getSharedPreferences("suspendedView", 0);
				}
				// With nothing saved, the point goes to the right edge, a quarter of the way down.
				int newXMargin = service.prefs.getInt("xMargin", service.screenWidth);
				int newYMargin = service.prefs.getInt("yMargin", service.screenHeight / 4);
				
				int isHeightLarge = (service.screenHeight > service.screenWidth) ? 1 : 0;
				int max = isHeightLarge == 1 ? service.screenHeight : service.screenWidth;	// larger screen dimension
				int min = isHeightLarge == 1 ? service.screenWidth : service.screenHeight;	// smaller screen dimension
				// The branch is chosen by which edge the saved margin lies on, and the other
				// coordinate is scaled by the ratio of the two screen sides. A left-edge y of 300
				// becomes 1280*300/720 = 533 on a 720x1280 screen, and 720*300/1280 = 168 on a
				// 1280x720 screen.
				if(newXMargin == 0) {
					service.layoutParams.x = 0;
					if(service.screenHeight > service.screenWidth) {
						service.layoutParams.y = (int) (max * newYMargin * 1.0f / min * 1.0f);
					} else {
						service.layoutParams.y = (int) (min * newYMargin * 1.0f / max * 1.0f);
					}
				} else if(newYMargin == 0) {
					service.layoutParams.y = 0;
					if(service.screenHeight < service.screenWidth) {
						service.layoutParams.x = (int) (max * newXMargin * 1.0f / min * 1.0f);
					} else {
						service.layoutParams.x = (int) (min * newXMargin * 1.0f / max * 1.0f);
					}
				} else if(newXMargin == max && newYMargin != 0) {
					service.layoutParams.x = min;
					if(service.screenHeight > service.screenWidth) {
						service.layoutParams.y = (int) (max * newYMargin * 1.0f / min * 1.0f);
					} else {
						service.layoutParams.y = (int) (min * newYMargin * 1.0f / max * 1.0f);
					}
				} else if(newXMargin == min && newYMargin != 0) {
					service.layoutParams.x = max;
					if(service.screenHeight > service.screenWidth) {
						service.layoutParams.y = (int) (max * newYMargin * 1.0f / min * 1.0f);
					} else {
						service.layoutParams.y = (int) (min * newYMargin * 1.0f / max * 1.0f);
					}
				} else if(newYMargin == max) {
					service.layoutParams.y = min;
					if(service.screenHeight < service.screenWidth) {
						service.layoutParams.x = (int) (max * newXMargin * 1.0f / min * 1.0f);
					} else {
						service.layoutParams.x = (int) (min * newXMargin * 1.0f / max * 1.0f);
					}
				} else if(newYMargin == min) {
					service.layoutParams.y = max;
					if(service.screenHeight < service.screenWidth) {
						service.layoutParams.x = (int) (max * newXMargin * 1.0f / min);
					} else {
						service.layoutParams.x = (int) (min * newXMargin * 1.0f / max);
					}
				}
				// If no branch matches, layoutParams keep their current values.
				service.updatePointLayout();
				service.saveMargins();
				break;
			case 105:
				// Let Point follow the finger
				service.layoutParams.x = msg.arg1;
				service.layoutParams.y = msg.arg2;
				service.updatePointLayout();
				break;
			case 106:
				// The point is shown only in compact mode, when it is not force-hidden and was not
				// started from the notification. Otherwise it is hidden.
				if(SuspendedService.compactMode && !SuspendedService.forceHidden && !service.startedFromNotification) {
					if(!service.pointShown) {
						service.showPoint();
					}
				} else {
					if(service.pointShown) {
						service.hidePoint();
					}
					// Leaving compact mode after a notification start clears the flag and cancels
					// that notification, but only when a notification manager exists.
					if(!SuspendedService.compactMode && service.startedFromNotification) {
						if(service.notificationManager != null) {
							service.startedFromNotification = false;
							service.notificationManager.cancel(2183970);
						}
					}
				}
				break;
			case 107:
				// Polls once a second while the lock screen is in front, then sends 106 once it is
				// gone. The static serviceHandler is used, so nothing happens if it is null.
				if(SuspendedService.serviceHandler != null) {
					boolean lockScreenOn = service.isLockScreenForeground();
					if(!lockScreenOn) {
						SuspendedService.serviceHandler.sendEmptyMessage(106);	
					} else {
						SuspendedService.serviceHandler.sendEmptyMessageDelayed(107, 1000);
					}					
				}
				
				break;
			case 108:
				// Hide the point
				if(service.pointView != null && service.pointView.getVisibility() == View.VISIBLE) {
					service.pointView.setVisibility(View.INVISIBLE);
					service.pointShown = false;
				}
				break;
			case 4095:
				service.checkForUpdate();
			}
			
			// Handler's own handleMessage does nothing, so this call adds no behaviour.
			super.handleMessage(msg);
		}
	}
