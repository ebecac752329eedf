/*
 * Handles clicks on the switcher's back button by sending message 110 with arg1 2 to the
 * container's handler.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.os.Message;
import android.view.View;

class SwitcherClickListener implements View.OnClickListener {
	
	final THSwitcherContainer container;

	SwitcherClickListener(THSwitcherContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while animating is set or while no handler has been assigned, so a
		// close request cannot arrive during the item animation.
		if(!container.animating && container.handler != null) {
			// Tell the container's handler that the back button was pressed
			Message msg = new Message();
			msg.what = 110;
			msg.arg1 = 2;
			container.handler.sendMessage(msg);
		}
	}
}
