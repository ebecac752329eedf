package com.sytadex.go.module.call;

import android.graphics.Bitmap;

public class CommonContactBean {
	public String mName;
	public Bitmap mBitmap;
	public String mUri;
	public int mNumberCount;
	public int mIndex;
	public int mId;
	public int mContactId;
	public String[] mNumbers;
	public int mUnknowBitmapIndex = -1;
	public String mLookup;
}
