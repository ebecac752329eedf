/*
 * On a long press of the point, marks it as shown, which makes THImageView send message 102 at
 * most once per gesture unless the point was dragged.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.view.View;

class SuspendedLongClickListener implements View.OnLongClickListener {
	
	final SuspendedService service;
	
	SuspendedLongClickListener(SuspendedService service) {
		this.service = service;
	}

	@Override
	public boolean onLongClick(View v) {
		service.pointView.setShown(true);
		// Returning true consumes the long click.
		return true;
	}
}
