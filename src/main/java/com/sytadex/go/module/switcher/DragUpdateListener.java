/*
 * Handles a dialog button press on a DragActivity: it first hands the activity's result back, then
 * shows an untitled, indeterminate progress dialog with the waiting text, keeps it in the
 * activity's field and starts the save task.
 */
package com.sytadex.go.module.switcher;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sytadex.go.launcher.touchhelper.R;

class DragUpdateListener implements DialogInterface.OnClickListener {

	   final DragActivity activity;

	   DragUpdateListener(DragActivity activity) {
	      this.activity = activity;
	   }

	   @Override
	   public void onClick(DialogInterface dialog, int which) {
	      activity.returnResult();
	      CharSequence message = activity.getResources().getText(R.string.update_waiting);
	      activity.progressDialog = ProgressDialog.show(activity, "", message, true);
	      activity.startSaveTask(false);
	   }
	}
