/*
 * Hands out placeholder bitmaps for contacts without a photo, chosen from a fixed set of three
 * drawables on a shared singleton. Each bitmap is decoded lazily and cached per slot.
 * getUnknowIcon picks an index that differs from the neighbouring contacts' indexes, and
 * getUnknowIconByIndex returns the bitmap for a known index. Both return the index along with the
 * bitmap.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytadex.go.launcher.superwidget.utils.LogUtils;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.Random;

/**
 * 初始化并提供无头像联系人图片
 */
public class UnknowIconLoader {
	private static UnknowIconLoader sLoader;
	/**
	 * The current pick is kept between calls and changes only when it collides with a neighbour's
	 * index, so calls without a collision return the same index.
	 */
	private int mCount;
	private BitmapFactory.Options mOptions;
	private Random mRandom;
	private Bitmap[] mUnknowContactIcon;
	private static final int[] UNKNOW_CONTACT_ICON_NAME = {
			R.drawable.common_contact_bg1, R.drawable.common_contact_bg2,
			R.drawable.common_contact_bg3 };
	private static final String TAG = "UnknowIconLoader";

	private UnknowIconLoader() {
		mCount = 0;
		mUnknowContactIcon = new Bitmap[UNKNOW_CONTACT_ICON_NAME.length];
	}

	public static synchronized UnknowIconLoader getLoader() {
		
		if (sLoader == null) {
			sLoader = new UnknowIconLoader();
		}
		return sLoader;
	}

	public IconAndIndex getUnknowIconByIndex(Context context, int index) {
		IconAndIndex iconAndIndex = new IconAndIndex();
		// An out-of-range index, such as -1 or 3 with three icons, falls back to the current
		// mCount.
		if (index >= mUnknowContactIcon.length || index < 0) {
			index = mCount;
		}
		Bitmap bitmap = mUnknowContactIcon[index];
		if (bitmap == null) {
			int id = UNKNOW_CONTACT_ICON_NAME[index];
			mUnknowContactIcon[index] = getBitmap(context, id);
			bitmap = mUnknowContactIcon[index];
		}
		iconAndIndex.mBitmapIndex = index;
		iconAndIndex.mIcon = bitmap;
		return iconAndIndex;
	}

	/**
	 * 获取一个无头像用的图标，新获得图标的索引会避开前一个和后一个联系人图标的索引
	 * 
	 * @param preIndex
	 *            前一个无头像用图片的索引，-1为无意义
	 * @param lastIndex
	 *            后一个无头像用图片的索引，-1为无意义
	 * @return 新获得的图标
	 */
	public IconAndIndex getUnknowIcon(Context context, int preIndex,
			int lastIndex) {
		IconAndIndex iconAndIndex = new IconAndIndex();
		// Trace with three icons, mCount 0, preIndex 0 and lastIndex 1: 0 matches pre, giving 1; 1
		// matches last, giving 2; 2 does not match pre, so index 2 is returned.
		mCount = mCount % UNKNOW_CONTACT_ICON_NAME.length;
		if (preIndex != -1 && mCount == preIndex) {
			mCount = mCount + 1;
			mCount = mCount % UNKNOW_CONTACT_ICON_NAME.length;
		}
		if (lastIndex != -1 && mCount == lastIndex) {
			mCount = mCount + 1;
			mCount = mCount % UNKNOW_CONTACT_ICON_NAME.length;
			if (preIndex != -1 && mCount == preIndex) {
				mCount = mCount + 1;
				mCount = mCount % UNKNOW_CONTACT_ICON_NAME.length;
			}
		}
		Bitmap result = mUnknowContactIcon[mCount];
		if (result == null) {
			int id = UNKNOW_CONTACT_ICON_NAME[mCount];
			mUnknowContactIcon[mCount] = getBitmap(context, id);
			result = mUnknowContactIcon[mCount];
		}
		iconAndIndex.mIcon = result;
		iconAndIndex.mBitmapIndex = mCount;
		return iconAndIndex;
	}

	private Bitmap getBitmap(Context context, int id) {
		Bitmap result = null;
		// A null context returns null and leaves the cache slot empty, so a later call tries
		// decoding again.
		if (context == null) {
			return result;
		}
		try {
			result = BitmapFactory.decodeResource(context.getResources(), id);
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
		return result;
	}

	public static class IconAndIndex {
		public Bitmap mIcon;
		public int mBitmapIndex;
	}

}
