/*
 * CalendarQueryHandler calls this with false, the current event and the sorted list.
 */
package com.sytadex.go.module.calendar;

public interface SmsQueryCallback {

    public void onEventsLoaded(boolean flag, Object currentEvent, Object events);
}
