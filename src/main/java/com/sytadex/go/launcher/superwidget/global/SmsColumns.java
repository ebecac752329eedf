/*
 * Column names to request when querying SMS messages.
 */
package com.sytadex.go.launcher.superwidget.global;

public class SmsColumns {
	public static final String[] SMS_PROJECTION = new String[] { 
		"_id",
		"address", 
		"body", 
		"date", 
		"type",
		"read" 
	};
}
