/*
 * Loads a wallpaper image for a registered app view and applies it as that view's background,
 * falling back to a bundled default; it also toggles the WP8 content colour. Callers register the
 * target view with setAppView first, because without it no background is applied.
 * setAppBackground(Context, ...) reads the stored file, optionally blurs it, and hands the
 * drawable to the private setter. setDefaultWallPaper deletes the stored file and applies the
 * bundled image instead.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.ConfigManager;
import com.sytadex.go.launcher.superwidget.utils.ImageFilter;
import com.sytadex.go.launcher.superwidget.utils.LogUtils;
import com.sytadex.go.launcher.superwidget.wp8.ui.ContentFrameView;
import com.sytadex.go.launcher.superwidget.wp8.ui.RootView;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.utils.DrawUtils;

import java.io.File;

public class WallPaperManager {
	
	private View mAppView;
	
	private ContentFrameView mWp8ContentView;
	
	private static WallPaperManager sManager;
	
	private static final String TAG = "ThemeManager";

	public static final String WALL_PAPER_BG = "wall_paper_bg.png";
	
	private WallPaperManager() {
		
	}
	
	public static synchronized WallPaperManager getManager() {
		if (sManager == null) {
			sManager = new WallPaperManager();
		}
		return sManager;
	}
	
	public void setWp8ContentView(ContentFrameView contentView) {
		mWp8ContentView = contentView;
	}
	
	/**
	 * The static colour flag is flipped only when a content view is registered, so the flag and
	 * the view's colour change together.
	 */
	public void changeWp8Color() {
		if (mWp8ContentView != null) {
			RootView.sIsSelectedBlue = !RootView.sIsSelectedBlue;
			mWp8ContentView.changeColor();
		}
	}

	public void setAppView(View view) {
		mAppView = view;
	}
			
	public String getWallPaperFilePath(Context context) {
		String bgPath = WALL_PAPER_BG;
		if (context != null) {
			bgPath = context.getFilesDir().getAbsolutePath() + "/"
					+ WALL_PAPER_BG;
		}
		return bgPath;
	}

	public void setAppBackground(Context context, boolean isAsync) {
		if (context != null) {
			try {
				File bg = new File(getWallPaperFilePath(context));					
				if (bg.exists()) {
					Bitmap wallPaperImage = BitmapFactory
							.decodeFile(getWallPaperFilePath(context));
					if (wallPaperImage == null) {
						setDefaultWallPaper(context, isAsync);
						return;
					}
					// The decoded bitmap is copied to a mutable ARGB_8888 bitmap first, because
					// the blur writes into its pixels and its return value is not used.
					if (ConfigManager.getConfig(context)
							.isWallPaperGaussianEnable()) {
						wallPaperImage = wallPaperImage.copy(
								Bitmap.Config.ARGB_8888, true);
						ImageFilter.trickyBlur(wallPaperImage, 3, 4f);
					}

					Drawable bgDrawable = new BitmapDrawable(wallPaperImage);
					setAppBackground(bgDrawable, isAsync);
					
				} else {
					setDefaultWallPaper(context, isAsync);
				}
			} catch (OutOfMemoryError e) {
				// Out of memory is only logged and the background stays as it was, unlike other
				// failures, which fall back to the default.
				LogUtils.log(TAG, e);
			} catch (Exception e) {
				setDefaultWallPaper(context, isAsync);
				LogUtils.log(TAG, e);
			}
		}
	}
	
	
	public void setDefaultWallPaper(Context context, boolean isAsync){
		if (context != null) {
			try {					
				File bg = new File(getWallPaperFilePath(context));					
				// Deleting the stored file first means later calls to setAppBackground(Context,
				// ...) also take the default path.
				bg.delete();					
					Bitmap wallPaperImage = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.super_widget_bg);
					// Crops from the top-left corner to the screen size. If the resource is
					// smaller than that, createBitmap throws, and the catch below applies the
					// uncropped resource drawable.
					wallPaperImage = Bitmap.createBitmap(wallPaperImage, 0, 0,
							DrawUtils.sWidthPixels, DrawUtils.sHeightPixels);			
					Drawable bgDrawable = new BitmapDrawable(wallPaperImage);
					setAppBackground(bgDrawable, isAsync);					
					
				} catch (OutOfMemoryError e) {
					LogUtils.log(TAG, e);	
					return;
				} catch (Exception e) {
					LogUtils.log(TAG, e);
					try {								
						Drawable drawable = context.getResources().getDrawable(
								R.drawable.super_widget_bg);
						setAppBackground(drawable, isAsync);	
						return;
					} catch (Exception e2) {
						LogUtils.log(TAG, e2);	
						return;
					}catch (OutOfMemoryError e2) {
						LogUtils.log(TAG, e2);		
						return;
					}
				}
		}
	}
	
	private void setAppBackground(final Drawable bg, boolean isAsync) {
		if (mAppView != null) {
			// The async path posts to the view's message queue so the change runs on the UI
			// thread. The field is read again there in case setAppView(null) ran in between.
			if (isAsync) {
				mAppView.post(new Runnable() {
					public void run() {
						if (mAppView != null) {
							mAppView.setBackgroundDrawable(bg);
						}
					}
				});				
			} else {
				mAppView.setBackgroundDrawable(bg);
			}
		}
	}
}
