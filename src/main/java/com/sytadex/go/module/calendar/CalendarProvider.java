/*
 * Holds a single string constant that callers build calendar instance query URIs from.
 */
package com.sytadex.go.module.calendar;

/**
 * 日历实例（instances/when）的查询地址，起止时间作为路径追加在后面
 */
public class CalendarProvider {
	public static final String CONTENT_URI = "content://com.android.calendar/instances/when";
}
