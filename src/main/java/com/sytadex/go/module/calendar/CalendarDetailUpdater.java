/*
 * Rebuilds the detail container's pages from its events when run, adding one CalendarDetailItem
 * per event labelled with its position, or one item with a null event when the list is null or
 * empty. It then sets the scroller's page count, calls PagerScroller.attach with true only when
 * there is more than one event, and resets to page 0 at the container's width and height.
 */
package com.sytadex.go.module.calendar;

import com.sytadex.utils.components.scroller.PagerScroller;

/**
 * 日程表详情的更新。
 */
class CalendarDetailUpdater implements Runnable {

    final CalendarDetailContainer container;

    CalendarDetailUpdater(CalendarDetailContainer cont) {
        container = cont;
    }

    @Override
    public void run() {
        container.removeAllViews();
        if (container.events != null && container.events.size() > 0) {
            int count = container.events.size();

            for (int i = 0; i < count; i++) {
                CalendarDetailItem item = new CalendarDetailItem(container.getContext());
                item.setEvent((CalendarEventInfo) container.events.get(i));
                // The third of five events is labelled "(3/5)".
                item.setDuration("(" + (i + 1) + "/" + count + ")");
                container.addView(item);
            }
            container.scroller.setPageCount(count);

            // 事件多于一条时启用分页
            if (count > 1) {
                PagerScroller.attach(container, true);
            }
        } else {
            // A null or empty list still yields one page, so the page count is never zero.
            CalendarDetailItem item = new CalendarDetailItem(container.getContext());
            item.setEvent(null);
            container.addView(item);
            container.scroller.setPageCount(1);
            PagerScroller.attach(container, false);
        }
        // This runs after both branches, so every rebuild starts on the first page.
        container.scroller.setCurrentPage(0);
        container.scroller.setViewSize(container.width, container.height);
    }
}
