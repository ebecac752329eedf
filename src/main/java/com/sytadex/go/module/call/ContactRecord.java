/*
 * Holds one contact or call entry for the call views. The only field with a set starting value is
 * unknowBitmapIndex, which starts at -1.
 */
package com.sytadex.go.module.call;

import android.graphics.Bitmap;

public class ContactRecord {
	public String name;
	public Bitmap photo;
	public String contactUri;
	public int mNumberCount;
	public int contactIndex;
	public int id;
	public int contactId;
	public String[] mNumbers;
	public int unknowBitmapIndex = -1;
	public String lookup;
	public int callType;
	public String number;
}
