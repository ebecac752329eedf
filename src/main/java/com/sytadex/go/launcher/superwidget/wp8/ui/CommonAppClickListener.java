/*
 * Launches the app whose CommonAppView the owner stores in appViews under the clicked view id
 * minus a fixed base; if there is no entry, nothing happens.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.view.View;

class CommonAppClickListener implements View.OnClickListener {

	final InnerCommonAppsView owner;
	CommonAppClickListener(InnerCommonAppsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		final CommonAppView appView = (CommonAppView) this.owner.appViews.get(view.getId() - 123456789);
		
		if(appView != null) {
			appView.launchApp();
		}
	}
}
