/*
 * Mutable holder for one calendar event row, with reset and copy so that a single instance can be
 * reused.
 */
package com.sytadex.go.module.calendar;

/**
 * 日程表事件信息类。
 */
public class CalendarEventInfo {
    public long id = -100;
    public String title;
    public long end;
    public long begin;
    public int allDay;
    public String location;
    public long eventId;
    public long sortTime;
    public boolean visible = true;
    public boolean dismissed = false;

    /**
     * Restores the defaults but leaves dismissed as it is; title and location become empty strings
     * rather than null.
     */
    public void reset() {
        this.visible = true;
        this.id = -100;
        this.title = "";
        this.end = 0L;
        this.begin = 0L;
        this.allDay = 0;
        this.location = "";
        this.eventId = 0;
        this.sortTime = 0L;
    }

    /**
     * Leaves dismissed untouched, and the two strings are shared by reference.
     */
    public void copyFrom(CalendarEventInfo other) {
        visible = other.visible;
        id = other.id;
        title = other.title;
        end = other.end;
        begin = other.begin;
        allDay = other.allDay;
        location = other.location;
        eventId = other.eventId;
        sortTime = other.sortTime;
    }
}
