/*
 * Holds one call-log entry in public fields; CallRecords fills mCallTime from the call's duration
 * column and mTime from the call date formatted as HH:mm:ss.
 */
package com.sytadex.go.module.call;

import java.sql.Date;

public class CallBean {
	public String mName = "";
	public String mNumber = "";
	public String mTime = "";
	public long mCallTime;
	public Date mDate;
	public int mType;
	public long mPhotoId;

	public CallBean(String name, String number, long callTime, Date date,
			int type, String time, long photoId) {
		mName = name;
		mNumber = number;
		mCallTime = callTime;
		mDate = date;
		mType = type;
		mTime = time;
		mPhotoId = photoId;
	}
}
