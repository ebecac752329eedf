/*
 * Holds the shared frame view and target view and paints a wallpaper onto the target's background.
 * loadWallpaper decodes the saved file from app-private storage, optionally blurs it, and falls
 * back to loadDefaultWallpaper when the file is missing, cannot be decoded or throws. The fallback
 * deletes the saved file and crops the bundled image to the screen size. applyBackground sets the
 * drawable at once or posts it through BackgroundSetTask, and does nothing until setTargetView has
 * been called.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.util.BitmapBlurUtils;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.ui.ContentFrameView;
import com.sytadex.go.launcher.superwidget.wp8.ui.ViewConfig;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;

import java.io.File;

public class ContentRegistry {
	private static ContentRegistry instance;
	private ContentFrameView frameView;
	View targetView;
	
	private ContentRegistry() {
		
	}
	
	public static synchronized ContentRegistry getInstance() {
		if (instance == null) {
			instance = new ContentRegistry();
		}
		return instance;
	}

	public void setFrameView(ContentFrameView frameView) {
		this.frameView = frameView;
	}
	
	public void toggleBackground() {
		if (null != frameView) {
			// Flipping the shared title flag takes effect only through applyTheme, and only once a
			// frame view has been registered.
			ViewConfig.showTitle = !ViewConfig.showTitle;
			frameView.applyTheme();
		}
	}
	
	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}
	
	public String getWallpaperPath(Context ctx) {
		if (null == ctx) {
			// Without a context only the bare file name is returned; both loaders check for null
			// first, so they never reach this branch.
			return "wall_paper_bg.png";
		}
		return ctx.getFilesDir().getAbsolutePath()
				+ "/" + "wall_paper_bg.png";
	}
	
	public void loadWallpaper(Context ctx, boolean async) {
		if (null != ctx) {
			try {
				File wallPaperFile = new File(getWallpaperPath(ctx));
				if (wallPaperFile.exists()) {
					Bitmap bmp = BitmapFactory.decodeFile(getWallpaperPath(ctx));
					if (bmp == null) {
						loadDefaultWallpaper(ctx, async);
						return;
					}
					if (SettingsManager.getInstance(ctx).isGaussianEnabled()) {
						// The blur's return value is not used, so it works on a mutable ARGB_8888
						// copy and that copy is shown.
						bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
						BitmapBlurUtils.blurBitmap(bmp, 3, 4.0F);
					}
					applyBackground(new BitmapDrawable(bmp), async);
				} else {
					// 加载默认壁纸
					loadDefaultWallpaper(ctx, async);
				}
			} catch (OutOfMemoryError oom) {
				// Out of memory is only logged, with no fallback, so no background is set.
				Logger.log("ThemeManager", oom);
			} catch (Exception e) {
				// 加载默认壁纸
				loadDefaultWallpaper(ctx, async);
				Logger.log("ThemeManager", e);
			}
		}
	}
	
	// 加载默认壁纸
	public void loadDefaultWallpaper(Context ctx, boolean async) {
		if (null != ctx) {
			try {
				// Deleting the saved file makes later loadWallpaper calls go straight to the
				// default.
				new File(getWallpaperPath(ctx)).delete();
				Bitmap bgBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.super_widget_bg);
				// createBitmap throws if the screen is larger than the image, which drops into the
				// catch below and uses the resource drawable uncropped.
				Bitmap bmp = Bitmap.createBitmap(bgBitmap, 0, 0, DensityUtil.metricsWidth, DensityUtil.metricsHeight);
				applyBackground(new BitmapDrawable(bmp), async);
			} catch (OutOfMemoryError oom) {
				Logger.log("ThemeManager", oom);
			} catch (Exception e) {
				Logger.log("ThemeManager", e);
				try {
					applyBackground(ctx.getResources().getDrawable(R.drawable.super_widget_bg), async);
				} catch (Exception e2) {
					Logger.log("ThemeManager", e2);
				} catch (OutOfMemoryError oom) {
					Logger.log("ThemeManager", oom);
				}
			}
		}
	}
	
	private void applyBackground(Drawable drawable, boolean async) {
		if (null != targetView) {
			if (async) {
				targetView.post(new BackgroundSetTask(this, drawable));
			} else {
				targetView.setBackgroundDrawable(drawable);
			}
		}
	}
}
