/*
 * Holds the pinned header's title view, stored as the header's tag.
 */
package com.sytadex.go.module.call;

import android.widget.TextView;

final class HeaderHolder {
	public TextView headerText = null;
}
