/*
 * Builds a music control strip: a track title plus previous, play and next buttons along the
 * bottom, with the play button swapping between a static icon and a looping frame animation.
 * Construction loads the animation, lays out the children, then binds: it reuses a service already
 * held in AlbumArtLoader.service or asks AlbumArtLoader to bind through serviceConnection. It also
 * registers a receiver for the "touchhelper_media_play_changed" broadcast and posts a refresh 100
 * ms later. All three buttons share clickListener, and the public click methods call the service
 * directly. release recycles the bitmaps and frames, unbinds and unregisters the receiver.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.music.AlbumArtLoader;
import com.sytadex.go.launcher.superwidget.wp8.music.MusicListener;
import com.sytadex.go.launcher.superwidget.wp8.music.MusicService;
import com.sytadex.go.launcher.superwidget.wp8.music.MusicTrack2;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.ArrayList;

public class MusicItemBar extends FrameLayout implements MusicListener {
	private Context context = null;
	private TextView titleView = null;
	ImageView previousButton = null;
	ImageView nextButton = null;
	ImageView playButton = null;

	private Bitmap playIcon;
	private Bitmap pauseIcon;

	private AnimationDrawable playAnimation = null;
	private ArrayList animationFrames = null;

	/**
	 * Cached state read by onPlayClick to choose pause or play; only refreshPlayState updates it.
	 */
	private boolean isPlaying;
	private MusicTrack2 songInfo;
	MusicService musicService;

	ServiceConnection serviceConnection = new MusicServiceConnection(this);;

	boolean serviceBound;
	/**
	 * Set when a play click arrives before any service is known, right before a bind is requested.
	 */
	boolean pendingPlay;

	/**
	 * True from bindMusicService until release.
	 */
	boolean attached;
	
	private MusicPlayChangedReceiver mediaReceiver;
	
	private View.OnClickListener clickListener = new MusicButtonClickListener(this);

	public MusicItemBar(Context context) {
		super(context);
		this.context = context;

		initAnimation();

		initViews();

	}

	private void initAnimation() {
		animationFrames = new ArrayList();
		// Frames collected here stay in animationFrames so release can recycle them; each becomes
		// a 500 ms frame, and setOneShot(false) makes the animation loop.
		DrawableUtils.loadNumberedDrawables(context, animationFrames, "play_music", 3);
		playAnimation = new AnimationDrawable();
		DrawableUtils.addFramesToAnimation(animationFrames, playAnimation, 500);
		playAnimation.setOneShot(false);
	}

	private void initViews() {
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// Sizes scale a 480x800 reference with integer truncation; on a 1280-pixel-high screen
		// this top margin is (int) 2.4 = 2.
		tvParams.topMargin = (int) (1.5 * ScreenUtils.screenHeight / 800);
		titleView.setLayoutParams(tvParams);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		addView(titleView);

		previousButton = new ImageView(context);
		previousButton.setBackgroundResource(R.drawable.music_last);
		LayoutParams pbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pbParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// A 720x1280 screen gives a 54-pixel side margin and a 56-pixel bottom margin; the next
		// button mirrors this on the right.
		pbParams.leftMargin = ScreenUtils.screenWidth * 36 / 480;
		pbParams.bottomMargin = ScreenUtils.screenHeight * 35 / 800;
		previousButton.setLayoutParams(pbParams);
		addView(previousButton);

		// Decoded once and kept for the view's lifetime; release recycles both.
		playIcon = BitmapFactory.decodeResource(ScreenUtils.getResources(), R.drawable.music_play);
		pauseIcon = BitmapFactory.decodeResource(ScreenUtils.getResources(), R.drawable.music_pause);

		playButton = new ImageView(context);
		LayoutParams pParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		pParams.bottomMargin = ScreenUtils.screenHeight * 28 / 800;
		playButton.setLayoutParams(pParams);
		addView(playButton);

		nextButton = new ImageView(context);
		nextButton.setBackgroundResource(R.drawable.music_next);
		LayoutParams nbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nbParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		nbParams.rightMargin = ScreenUtils.screenWidth * 36 / 480;
		nbParams.bottomMargin = ScreenUtils.screenHeight * 35 / 800;
		nextButton.setLayoutParams(nbParams);
		addView(nextButton);

		previousButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		
		bindMusicService();
	}

	private void bindMusicService() {
		attached = true;
		// A service already held in AlbumArtLoader.service is reused and marked bound at once;
		// otherwise this method leaves musicService unset.
		if (AlbumArtLoader.service == null) {
			AlbumArtLoader.bindToService(getContext(), serviceConnection);
		} else {
			musicService = AlbumArtLoader.service;
			serviceBound = true;
		}
		// The null check prevents registering the receiver twice.
		if (mediaReceiver == null) {
			mediaReceiver = new MusicPlayChangedReceiver(this);
			IntentFilter filter = new IntentFilter("touchhelper_media_play_changed");
			getContext().registerReceiver(mediaReceiver, filter);
		}
		
		scheduleRefresh();
	}
	
	/**
	 * The command follows isPlaying as of the last refresh: pause when it was playing, play
	 * otherwise, and only once serviceBound is true. With no service yet, the click is remembered
	 * in pendingPlay and a bind is requested.
	 */
	public void onPlayClick() {
		if (musicService != null) {
			try {
				if (serviceBound) {
					if (isPlaying) {
						musicService.pause();
					} else {
						musicService.play();
					}
				}
			} catch (Exception e) {
				Logger.log("InnerMusicView", e);
			}
		} else {
			pendingPlay = true;
			AlbumArtLoader.bindToService(getContext(), serviceConnection);
		}
	}

	/**
	 * Without a service the click is dropped; service errors are only logged.
	 */
	public void onNextClick() {
		if (musicService != null) {
			try {
				musicService.next();
			} catch (Exception e) {
				Logger.log("InnerMusicView", e);
			}
		}
	}

	public void onPreviousClick() {
		if (musicService != null) {
			try {
				musicService.previous();
			} catch (Exception e) {
				Logger.log("InnerMusicView", e);
			}
		}
	}

	void scheduleRefresh() {
		postDelayed(new MusicUpdateTask(this), 100);
	}

	/**
	 * Reads the playing flag and, only while playing, the track name; when stopped the title is
	 * cleared, and with no service it is left as is. Playing shows the animation as background
	 * with no image; stopped shows the static play bitmap with no background, so the two never
	 * overlap.
	 */
	final void refreshPlayState() throws RemoteException {
		
		if (musicService != null) {
			isPlaying = musicService.isPlaying();
			titleView.setText(isPlaying ? musicService.getTrackName() : "");
		} else {
			isPlaying = false;
		}

		if (isPlaying) {
			playButton.setImageBitmap(null);
			playButton.setBackgroundDrawable(playAnimation);
			if (playAnimation != null) {
				playAnimation.start();
			}
		} else {
			if (playAnimation != null) {
				playAnimation.stop();
			}
			playButton.setImageBitmap(playIcon);
			playButton.setBackgroundDrawable(null);
		}
	}

	/**
	 * The animation is stopped before its frames are recycled, and the icons are nulled after
	 * recycling so a second call skips them; AlbumArtLoader.unbindFromService runs on every call,
	 * whether this view bound or reused an existing service.
	 */
	public void release() {
		attached = false;
		if (playIcon!=null && !playIcon.isRecycled()) {
			playIcon.recycle();
			playIcon = null;
		}
		
		if (pauseIcon!=null && !pauseIcon.isRecycled()){
			pauseIcon.recycle();
			pauseIcon = null;
		}
		
		if (playAnimation != null) {
			playAnimation.stop();
			playAnimation = null;
		}
		DrawableUtils.recycleDrawables(animationFrames);
		
		if (musicService != null) {
			musicService = null;
		}
		
		AlbumArtLoader.unbindFromService(getContext());
		
		if (mediaReceiver != null) {
			getContext().unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
	}

	/**
	 * A non-empty title moves the buttons lower: on an 800-pixel-high screen the side buttons go
	 * from 35 to 24 pixels above the bottom and the play button from 28 to 12. The title is set in
	 * every case, while a null or empty title, or any null button, leaves the layout unchanged.
	 */
	@Override
	public void onInfoReady(MusicTrack2 songInfo) {
		this.songInfo = songInfo;
		titleView.setText(this.songInfo.getTitle());
		if (this.songInfo.getTitle() != null && this.songInfo.getTitle().length() > 0) {
			if (previousButton == null || nextButton == null || playButton == null) {
				return;
			}
			LayoutParams bParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			bParams.leftMargin = ScreenUtils.screenWidth * 36 / 480;
			bParams.bottomMargin = ScreenUtils.screenHeight * 24 / 800;
			previousButton.setLayoutParams(bParams);

			bParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			bParams.rightMargin = ScreenUtils.screenWidth * 36 / 480;
			bParams.bottomMargin = ScreenUtils.screenHeight * 24 / 800;
			nextButton.setLayoutParams(bParams);

			bParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			bParams.bottomMargin = ScreenUtils.screenHeight * 12 / 800;
			playButton.setLayoutParams(bParams);
		}
		this.invalidate();
	}
}
