/*
 * Pairs a background bitmap with its position in the loader's rotation.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.graphics.Bitmap;

public class ContactBgSlot {
	public int index;
	public Bitmap bitmap;
}
