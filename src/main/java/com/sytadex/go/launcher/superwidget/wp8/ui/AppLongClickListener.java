/*
 * Long-pressing an app cell puts the owning InnerAppsView into edit mode, unless the pressed item
 * is an action item; any failure is logged.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.view.View;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.data.AppInfo;

class AppLongClickListener implements View.OnLongClickListener {

	final InnerAppsView owner;
	AppLongClickListener(InnerAppsView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View view) {
		if(this.owner.appItems != null) {
			// This uses the same mapping as the click listener: the view id minus the base is the
			// index into appItems.
			if(view.getId() - 223456789 < this.owner.appItems.size()) {
				AppInfo appInfo = (AppInfo)this.owner.appItems.get(view.getId() - 223456789);
				
				if(!this.owner.isActionItem(appInfo)) {
					try {
						this.owner.enterEditMode();
					} catch(Exception exception) {
						Logger.log("InnerAppsView", exception);
					}
				}
			}
		}
		// Returns true in every case, so the long press is consumed and no click follows it.
		return true;
	}
}
