/*
 * Orders CalendarEventInfo objects by ascending sortTime; the comparison itself does not read the
 * stored handler.
 */
package com.sytadex.go.module.calendar;

import java.util.Comparator;

class EventTimeComparator implements Comparator {

    final CalendarQueryHandler owner;

    EventTimeComparator(CalendarQueryHandler handler) {
        owner = handler;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEventTime((CalendarEventInfo) lhs, (CalendarEventInfo) rhs);
    }

    public int compareEventTime(CalendarEventInfo e1, CalendarEventInfo e2) {
        // Compares instead of subtracting, so large longs cannot overflow; for example, 5 against
        // 9 gives -1, and equal values give 0.
        return e1.sortTime >= e2.sortTime ? e1.sortTime != e2.sortTime ? 1 : 0 : -1;
    }

}
