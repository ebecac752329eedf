/*
 * Helpers that load numbered drawable resources into a list, turn that list into animation frames,
 * and release its bitmaps when done.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 与Drawabel相关的工具类
 */
public class DrawableUtils {
	
	/**
	 * 加载同一前缀的多个命名资源
	 * @param context
	 * @param drawables
	 * @param prefix
	 * @param count
	 */
	public static void loadNumberedDrawables(Context context, ArrayList drawables, String prefix, int count) {
		Drawable drawable;
		
		// Names run from prefix+1 to prefix+count, so "frame" with 3 gives frame1, frame2 and
		// frame3; any name that fails to load is skipped, so the list can end up shorter than
		// count.
		for(int i = 1; i <= count; i++) {
			drawable = ScreenUtils.loadDrawable(context, prefix + i);
			
			if(drawable != null) {
				drawables.add(drawable);
			}
		}
	}
	
	public static void addFramesToAnimation(ArrayList drawables, AnimationDrawable animation, int duration) {
		if(drawables != null) {
			Bitmap bitmap;
			
			for(Drawable drawable : (ArrayList<Drawable>) drawables) {
				if(drawable instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable)drawable).getBitmap();
					
					// Only bitmap drawables whose bitmap is present and not recycled become
					// frames.
					if(bitmap != null && !bitmap.isRecycled()) {
						animation.addFrame(((BitmapDrawable)drawable), duration);
					}
				}
			}
		}
	}
	
	public static void recycleDrawables(ArrayList drawables) {
		if(drawables != null) {
			Bitmap bitmap;
			
			for(Drawable drawable : (ArrayList<Drawable>) drawables) {
				// Detaching the callback first means the drawable no longer calls back into a view
				// once its bitmap is gone.
				drawable.setCallback(null);
				
				if(drawable instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable)drawable).getBitmap();
					
					if(bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			
			// The list is emptied so its drawables, which now hold recycled bitmaps, cannot be
			// drawn again through it.
			drawables.clear();
			
			System.gc();
		}
	}
}
