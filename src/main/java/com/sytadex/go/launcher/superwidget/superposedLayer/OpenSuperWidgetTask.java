/*
 * Starts the SuperWidget activity from the container's context when run.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.content.Intent;

import com.sytadex.go.launcher.superwidget.SuperWidget;

class OpenSuperWidgetTask implements Runnable {
	
	final MainContainer container;
	
	OpenSuperWidgetTask(MainContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		Intent intent = new Intent(container.getContext(), SuperWidget.class);
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		container.getContext().startActivity(intent);
	}

}
