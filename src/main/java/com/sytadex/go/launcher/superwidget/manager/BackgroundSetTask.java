/*
 * Posted to the target view's queue to set its background later; it reads the registry's current
 * targetView when it runs.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.graphics.drawable.Drawable;

class BackgroundSetTask implements Runnable {
	private final Drawable drawable;
	
	final ContentRegistry owner;
	
	BackgroundSetTask(ContentRegistry reg, Drawable d) {
		this.owner = reg;
		drawable = d;
	}
	
	@Override
	public void run() {
		if (null != owner.targetView) {
			owner.targetView.setBackgroundDrawable(drawable);
		}
	}
}
