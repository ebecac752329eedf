package com.sytadex.go.module.call;

import android.view.View;

/**
 * object delete callback
 */

public interface OnDeleteListener {
	/**
	 * delete action
	 * @param obj the view to delete
	 */
	public void onDelete(View obj);

}
