package com.sytadex.go.module.calendar;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.sytadex.go.launcher.superwidget.global.CalendarColumns;
import com.sytadex.go.launcher.superwidget.global.DateConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads calendar instances from now to the end of the seventh day ahead through an asynchronous
 * content query, and turns each row into a CalendarEventInfo sorted by sortTime. loadEvents starts
 * the query. Under the lock, onQueryComplete rebuilds the events list, picks the first upcoming
 * event that is not dismissed into currentEvent, and passes both to the listener. The listener
 * receives the same list and currentEvent objects on every completion.
 */
public class CalendarQueryHandler extends AsyncQueryHandler {

    /**
     * Held only in onQueryComplete, while events and currentEvent are rebuilt and handed to the
     * listener.
     */
    private volatile ReentrantLock lock;
    private SmsQueryCallback        listener;

    /**
     * Raw list of CalendarEventInfo that is cleared and refilled on each completed query.
     */
    private ArrayList               events;
    /**
     * A single instance that is overwritten by pickCurrentEvent, never replaced.
     */
    private CalendarEventInfo       currentEvent;

    public CalendarQueryHandler(ContentResolver cr, SmsQueryCallback listener) {
        super(cr);
        lock = new ReentrantLock();
        events = new ArrayList();
        currentEvent = new CalendarEventInfo();
        setListener(listener);
    }

    public void setListener(SmsQueryCallback listener) {
        this.listener = listener;
    }

    public void loadEvents() {
        Uri uri;
        long start, end;
        Calendar rightNow = Calendar.getInstance();
        start = rightNow.getTimeInMillis();
        // A call made on the 1st gives a window that ends on the 8th, at the time set by the
        // DateConstants maximum hour, minute, second and millisecond.
        rightNow.add(Calendar.DATE, 7);
        rightNow.set(Calendar.HOUR_OF_DAY, DateConstants.MAX_HOUR_OF_DAY);
        rightNow.set(Calendar.MINUTE, DateConstants.MAX_MINUTE);
        rightNow.set(Calendar.SECOND, DateConstants.MAX_SECOND);
        rightNow.set(Calendar.MILLISECOND, DateConstants.MAX_MILLISECOND);
        end = rightNow.getTimeInMillis();

        // Appends start and then end as two trailing path ids on the provider URI.
        uri = ContentUris.withAppendedId(
                ContentUris.withAppendedId(Uri.parse(CalendarProvider.CONTENT_URI), start), end);

        // API 14 及以上不加过滤条件
        String selection = null;
        // Below API 14, the query keeps only rows with selected = 1 whose eventStatus is not 2 or
        // is null; from FROYO on, it also requires deleted = 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                selection = "(deleted = 0) AND (selected = 1) AND ((eventStatus <> 2) or (eventStatus is null ))";
            } else {
                selection = "(selected = 1) AND ((eventStatus <> 2) or (eventStatus is null ))";
            }
        }

        // onQueryComplete ignores token 0 and the null cookie. The provider orders rows by begin
        // and then title, and they are re-sorted by sortTime later.
        startQuery(0,
                null,
                uri,
                CalendarColumns.CALENDAR_PROJECTION,
                selection,
                null,
                "begin ASC,title ASC");
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        lock.lock();
        try {
            events.clear();
            if (cursor != null) {
                Calendar calendar = Calendar.getInstance();
                // Columns are matched by name, and unknown ones are ignored; a column that is
                // absent leaves its field at the default, such as id -100.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String names[] = cursor.getColumnNames();
                    CalendarEventInfo event = new CalendarEventInfo();
                    for (int i = 0; i < names.length; i++) {
                        String column = names[i];
                        int index = cursor.getColumnIndex(column);
                        if (column.equals("_id")) {
                            event.id = cursor.getLong(index);
                        } else if (column.equals("title")) {
                            event.title = cursor.getString(index);
                        } else if (column.equals("begin")) {
                            event.begin = cursor.getLong(index);
                        } else if (column.equals("end")) {
                            event.end = cursor.getLong(index);
                        } else if (column.equals("allDay")) {
                            event.allDay = cursor.getInt(index);
                        } else if (column.equals("eventLocation")) {
                            event.location = cursor.getString(index);
                        } else if (column.equals("event_id")) {
                            event.eventId = cursor.getLong(index);
                        }
                    }
                    // All-day events are shifted by the current zone and DST offsets. With an
                    // offset of +8h and no DST, sortTime = begin - 28,800,000. The offsets are
                    // those of the current moment, not of the event's date.
                    if (event.allDay == 1) {
                        long dstOffset = (long) calendar.get(Calendar.DST_OFFSET);
                        long zoneOffset = (long) calendar.get(Calendar.ZONE_OFFSET);
                        event.sortTime = event.begin - zoneOffset - dstOffset;
                    } else {
                        event.sortTime = event.begin;
                    }
                    events.add(event);
                }
            }

            // Collections.sort is stable, so events with equal sortTime keep the provider's
            // begin/title order.
            Collections.sort(events, new EventTimeComparator(this));

            // Depends on the sort above, so the first match is the earliest upcoming event.
            pickCurrentEvent();
            if (listener != null) {
                listener.onEventsLoaded(false, currentEvent, events);
            }
        } finally {
            // Unlocks and closes the cursor even if parsing or the listener throws.
            lock.unlock();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resets currentEvent first, so when no event has sortTime at or after now and is not
     * dismissed, the listener receives the defaults with id -100.
     */
    private void pickCurrentEvent() {
        currentEvent.reset();
        long now = Calendar.getInstance().getTimeInMillis();
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            CalendarEventInfo event = (CalendarEventInfo) iterator.next();
            if (event.sortTime >= now && !event.dismissed) {
                currentEvent.copyFrom(event);
                break;
            }
        }
    }
}
