/*
 * Hands out one of three default contact backgrounds as a ContactBgSlot that pairs the bitmap with
 * its position, so a caller can ask for the same one again through getIcon. Bitmaps are decoded
 * from resources on first use and cached per position in the single shared instance, while
 * nextIcon rotates through the positions, skipping up to two named ones.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

/**
 * 
 * <br>类描述:加载联系人的默认背景图片(共有三个，用按顺序循环轮播)
 */
public class ContactBgLoader {
	private static ContactBgLoader instance;
	private final static int[] BG_RES_IDS = {
		R.drawable.common_contact_bg1,
		R.drawable.common_contact_bg2,
		R.drawable.common_contact_bg3
	};
	private int currentIndex;
	private Bitmap[] bitmapCache = new Bitmap[BG_RES_IDS.length];
	
	private ContactBgLoader() {
		
	}
	
	public static synchronized ContactBgLoader getInstance() {
		if (null == instance) {
			instance = new ContactBgLoader();
		}
		return instance;
	}
	
	public ContactBgSlot getIcon(Context ctx, int index) {
		ContactBgSlot slot = new ContactBgSlot();
		// Any out-of-range index, such as -1 or 3, is replaced by the current rotation position
		// without advancing it.
		if (index >= bitmapCache.length || index < 0) {
			index = currentIndex;
		}
		Bitmap bitmap = bitmapCache[index];
		// A null cache entry is decoded again on every call, so a failed load (null context or
		// decode error) is retried later.
		if (null == bitmap) {
			int resId = BG_RES_IDS[index];
			bitmapCache[index] = loadBitmap(ctx, resId);
			bitmap = bitmapCache[index];
		}
		slot.index = index;
		slot.bitmap = bitmap;
		return slot;
	}
	
	public ContactBgSlot nextIcon(Context ctx, int excludeFirst, int excludeSecond) {
		ContactBgSlot slot = new ContactBgSlot();
		currentIndex = currentIndex % bitmapCache.length;
		// Example: at position 0, excluding 0 and 1 moves to 1, then to 2, and the last check
		// keeps 2; at position 1, excluding 2 and 1 moves to 2 at the second check and the
		// repeated first check moves on to 0.
		if (excludeFirst != -1 && currentIndex == excludeFirst) {
			currentIndex++;
			currentIndex = currentIndex % bitmapCache.length;
		}
		if (excludeSecond != -1 && currentIndex == excludeSecond) {
			currentIndex++;
			currentIndex = currentIndex % bitmapCache.length;
		}
		if (excludeFirst != -1 && currentIndex == excludeFirst) {
			currentIndex++;
			currentIndex = currentIndex % bitmapCache.length;
		}
		Bitmap bitmap = bitmapCache[currentIndex];
		if (null == bitmap) {
			int resId = BG_RES_IDS[currentIndex];
			bitmapCache[currentIndex] = loadBitmap(ctx, resId);
			bitmap = bitmapCache[currentIndex];
		}
		slot.bitmap = bitmap;
		slot.index = currentIndex;
		currentIndex = (currentIndex + 1) % bitmapCache.length;
		return slot;
	}
	
	private Bitmap loadBitmap(Context ctx, int res) {
		Bitmap bitmap = null;
		if (null != ctx) {
			try {
				bitmap = BitmapFactory.decodeResource(ctx.getResources(), res);
			} catch (Exception e) {
				Logger.log("UnknowIconLoader", e);
			}
		}
		return bitmap;
	}
}
