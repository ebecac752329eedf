/*
 * When a parent view is set, asks it to remove this CommonAppView's app, identified by its item's
 * class name.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.view.View;

class CommonAppViewClickListener implements View.OnClickListener {

	final CommonAppView owner;
	CommonAppViewClickListener(CommonAppView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		if(this.owner.parentView != null) {
			this.owner.parentView.removeApp(this.owner.appItem.getClassName());
		}
	}
}
