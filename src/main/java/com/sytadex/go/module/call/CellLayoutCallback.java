package com.sytadex.go.module.call;

import android.view.View;

public interface CellLayoutCallback {
	/**
	 * Lays out the child view at the given index.
	 */
	public void layoutItem(View view, int index, int gap);
	
	/**
	 * Returns the item size for the given type.
	 */
	public int getItemSize(int type);
}
