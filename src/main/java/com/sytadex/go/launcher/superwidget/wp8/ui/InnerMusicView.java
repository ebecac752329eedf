/*
 * Receives track info as a MusicListener and shows the title. Once a track with a non-empty title
 * arrives, it lays out the previous, play and next buttons along the bottom, with margins scaled
 * from a 480 × 800 reference screen.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.wp8.music.MusicListener;
import com.sytadex.go.launcher.superwidget.wp8.music.MusicTrack2;

public class InnerMusicView extends FrameLayout implements MusicListener {

	protected InnerMusicView() {
		super(null);
	}

	private TextView titleView;

	private ImageView playButton;

	private ImageView prevButton;

	private ImageView nextButton;

	private MusicTrack2 currentTrack;

	/**
	 * Stores the track and shows its title. Only a non-empty title repositions the buttons, and if
	 * any button is missing the method returns before invalidate.
	 */
	@Override
	public void onInfoReady(MusicTrack2 track) {
		currentTrack = track;
		if (titleView != null) {
			titleView.setText(currentTrack.getTitle());
		}
		if (currentTrack.getTitle() != null
				&& currentTrack.getTitle().length() > 0) {
			if (prevButton == null || nextButton == null || playButton == null) {
				return;
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			// Margins scale from the 480 × 800 reference with integer division: on a 720 × 1280
			// screen, 720 * 36 / 480 = 54 px and 1280 * 24 / 800 = 38 px (38.4 truncated).
			lp.leftMargin = ScreenUtils.screenWidth * 36 / 480;
			lp.bottomMargin = ScreenUtils.screenHeight * 24 / 800;
			prevButton.setLayoutParams(lp);

			FrameLayout.LayoutParams nextLp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			nextLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			nextLp.rightMargin = ScreenUtils.screenWidth * 36 / 480;
			nextLp.bottomMargin = ScreenUtils.screenHeight * 24 / 800;
			nextButton.setLayoutParams(nextLp);

			FrameLayout.LayoutParams playLp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// Play sits centred and lower than the side buttons, with half their bottom margin:
			// 1280 * 12 / 800 = 19 px on that screen.
			playLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			playLp.bottomMargin = ScreenUtils.screenHeight * 12 / 800;
			playButton.setLayoutParams(playLp);
		}
		invalidate();
	}

}
