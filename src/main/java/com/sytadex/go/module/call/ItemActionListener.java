/*
 * Callback pair for a tap and a long press on a list item, each receiving the item's view.
 */
package com.sytadex.go.module.call;

import android.view.View;

public interface ItemActionListener {
	void onItemClick(View itemView);

	void onItemLongClick(View itemView);
}
