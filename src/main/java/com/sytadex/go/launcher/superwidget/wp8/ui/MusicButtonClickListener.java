/*
 * Routes a click to the MusicItemBar handler whose button matches the clicked view by identity
 * (previous, next or play); any other view is ignored.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.view.View;

class MusicButtonClickListener implements View.OnClickListener {

	final MusicItemBar owner;
	MusicButtonClickListener(MusicItemBar owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		if(view == this.owner.previousButton) {
			this.owner.onPreviousClick();
		} else if(view == this.owner.nextButton) {
			this.owner.onNextClick();
		} else if(view == this.owner.playButton) {
			this.owner.onPlayClick();
		}
	}
}
