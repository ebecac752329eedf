/*
 * Callback for a tap on a delete control, receiving the tapped view.
 */
package com.sytadex.go.module.call;

import android.view.View;

public interface SimpleClickListener {
	public void onDeleteClick(View view);
}
