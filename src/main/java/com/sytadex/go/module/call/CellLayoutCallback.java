package com.sytadex.go.module.call;

import android.view.View;

public interface CellLayoutCallback {
	/**
	 * Binds the pinned header view to the section of the item at the given position; alpha is the header's opacity (0-255).
	 */
	public void configurePinnedHeader(View header, int position, int alpha);
	
	/**
	 * Returns the pinned header state for the given position: 0 no header, 1 header shown, 2 header pushed up by the next section.
	 */
	public int getPinnedHeaderState(int position);
}
