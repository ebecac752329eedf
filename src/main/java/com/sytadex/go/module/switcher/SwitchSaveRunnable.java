/*
 * Saves the slot order of a DragActivity through a short-lived SwitchDataHandler, opens
 * EditActivity with the same ids, widget id and tablet flag when asked to, and then finishes the
 * activity in either case.
 */
package com.sytadex.go.module.switcher;

import android.content.Intent;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchDataHandler;

class SwitchSaveRunnable implements Runnable {

	   final DragActivity activity;
	   private final boolean startEditor;

	   SwitchSaveRunnable(DragActivity activity, boolean startEditor) {
	      this.activity = activity;
	      this.startEditor = startEditor;
	   }

	   @Override
	   public void run() {
	      int[] array = activity.switchController.getSlots();
	      SwitchDataHandler dataHandler = new SwitchDataHandler(activity);
	      dataHandler.updateSwitches(array);
	      // The handler is created and released within this run, so each save uses its own
	      // instance.
	      dataHandler.release();
	      if (startEditor) {
	         Intent intent = new Intent(activity, EditActivity.class);
	         intent.putExtra("switchIds", array);
	         intent.putExtra("widgetId", activity.widgetId);
	         intent.putExtra("gowidget_is_tablet", activity.isTablet);
	         activity.startActivity(intent);
	      }

	      activity.finish();
	   }
	}
