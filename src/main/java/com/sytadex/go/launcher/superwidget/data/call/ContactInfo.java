/*
 * A mutable holder for one contact, with public fields and -1 or 0 defaults for values not yet
 * set. ContactDataManager fills only the id, name, lookup key and photo id.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import java.util.ArrayList;

public class ContactInfo {
	/**
	 * These are the values mType takes; it defaults to TYPE_NORMAL.
	 */
	public static final int TYPE_ALPHA = -1;
	public static final int TYPE_NORMAL = 0;
	public int mContactId = -1;
	public String mLookup;
	public int mRawContactId = -1;
	public boolean mIsSimContact = false;
	public InfoField mName = null;
	/**
	 * A long, although ContactDataManager fills it from Cursor.getInt.
	 */
	public long mPhotoId = -1;
	public int mDefalutPhotoId = 0;
	public byte[] mPhotoBytes = null;
	public ArrayList<InfoField> mPhoneList = null;
	public ArrayList<InfoField> mMethodList = null;
	public InfoField mSearchResult = null;
	public boolean mIsSearchName = false;
	public int mStarred = 0;
	public ArrayList<Integer> mGroupIdList = null;
	public String mRingTong;
	public int mTimesCalled = 0;
	public int mType = TYPE_NORMAL;
	public String mSortKey;
	public String mAccount_name;
	public String mAccount_type;

	public int mHasPhone = 1;

	public ContactInfo() {
	}
}
