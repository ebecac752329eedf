/*
 * Holds one contact's photo, which stays null when there is none or it could not be read.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.graphics.Bitmap;

/**
 * 通讯录中一个联系人的信息（头像为空表示没有头像）
 */
public class AddressBookContact {
	public Bitmap photo;
}
