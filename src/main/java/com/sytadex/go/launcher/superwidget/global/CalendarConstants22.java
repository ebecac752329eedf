/*
 * Column projection and sort order for querying calendar event instances, ordered by start time
 * and then by title.
 */
package com.sytadex.go.launcher.superwidget.global;

/**
 * Android API 的版本是2.2时需要用到的常量
 *
 */
public class CalendarConstants22 {
	
	/**
	 * SQLite 语句地址
	 */
	public static final String LOCATION = "eventLocation";
	
	/**
	 * Cursor columns follow this array order, so location is at index 4 and event_id at 6.
	 */
	public static final String[] PROJECTION = new String[] {
		"_id",
		"title",                                  
        "begin",                                
        "end",                               
        LOCATION,                               
        "allDay",                                 
        "event_id"                                
	};
	
	/**
	 * SQLite 语句排序字段
	 */
	public static final String SORTBYDATA = "begin" + " ASC," +
								"title" + " ASC";
}
