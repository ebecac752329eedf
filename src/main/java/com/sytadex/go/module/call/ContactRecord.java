package com.sytadex.go.module.call;

import android.graphics.Bitmap;

/**
 * 常用联系人记录（common_contacts_table 的一行，加上显示用的头像、通话类型和号码）
 */
public class ContactRecord {
	public int id;
	public String contactUri;
	public int contactIndex;
	public int contactId;
	public String lookup;
	public int unknowBitmapIndex = -1;
	public Bitmap photo;
	public int callType;
	public String number;
	public String name;
}
