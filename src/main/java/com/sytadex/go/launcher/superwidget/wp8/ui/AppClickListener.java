/*
 * Forwards a click on an app cell to the owning InnerAppsView, but only when the view id maps to a
 * non-null entry in appItems; any failure is logged.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.view.View;

import com.sytadex.go.launcher.superwidget.util.Logger;

class AppClickListener implements View.OnClickListener {

	final InnerAppsView owner;
	AppClickListener(InnerAppsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		if(this.owner.appItems != null) {
			// Subtracting the fixed base from the view id gives the item index, so an id of base+2
			// selects appItems entry 2.
			if(view.getId() - 223456789 < this.owner.appItems.size()) {
				if(this.owner.appItems.get(view.getId() - 223456789) != null) {
					try {
						this.owner.onItemClick(view);
					} catch(Exception exception) {
						Logger.log("InnerAppsView", exception);
					}
				}
			}
		}
	}
}
