/*
 * Ends the owning DragActivity for any dialog button it is attached to, whichever button was
 * pressed.
 */
package com.sytadex.go.module.switcher;

import android.content.DialogInterface;

class DragFinishListener implements DialogInterface.OnClickListener {

	   final DragActivity activity;

	   DragFinishListener(DragActivity activity) {
	      this.activity = activity;
	   }

	   @Override
	   public void onClick(DialogInterface dialog, int which) {
	      activity.finish();
	   }
	}
