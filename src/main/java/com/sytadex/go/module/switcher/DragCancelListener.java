/*
 * Ends the owning DragActivity whenever the dialog it is attached to is cancelled instead of
 * answered by a button.
 */
package com.sytadex.go.module.switcher;

import android.content.DialogInterface;

class DragCancelListener implements DialogInterface.OnCancelListener {

	   final DragActivity activity;

	   DragCancelListener(DragActivity activity) {
	      this.activity = activity;
	   }

	   @Override
	   public void onCancel(DialogInterface dialog) {
	      activity.finish();
	   }
	}
