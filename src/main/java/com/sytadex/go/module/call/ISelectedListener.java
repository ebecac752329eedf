/*
 * Callback pair that reports when a view becomes selected or unselected.
 */
package com.sytadex.go.module.call;

import android.view.View;

public interface ISelectedListener {
	public void onSelected(View view);
	public void onUnselected(View view);
}
