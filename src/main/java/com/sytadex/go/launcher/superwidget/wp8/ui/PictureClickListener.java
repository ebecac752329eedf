/*
 * Opens the data activity for the picture path stored in cellPaths under the clicked view id; if
 * the cell has no entry, nothing happens.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.view.View;

class PictureClickListener implements View.OnClickListener {

	final InnerPicturesView owner;
	PictureClickListener(InnerPicturesView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		final String path = (String) this.owner.cellPaths.get(view.getId());
		
		if(path != null) {
			this.owner.startDataActivity(this.owner.context, path);
		}
	}
}
