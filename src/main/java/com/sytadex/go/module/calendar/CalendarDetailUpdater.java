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
        if (container.infos != null && container.infos.size() > 0) {
            int count = container.infos.size();

            for (int i = 0; i < count; i++) {
                CalendarDetailItem item = new CalendarDetailItem(container.getContext());
                item.setEventInfo((CalendarEventInfo) container.infos.get(i));
                item.setIndexLabel("(" + (i + 1) + "/" + count + ")");
                container.addView(item);
            }
            container.pager.setPageCount(count);

            // 事件多于一条时启用分页
            if (count > 1) {
                PagerScroller.attach(container, true);
            }
        } else {
            CalendarDetailItem item = new CalendarDetailItem(container.getContext());
            item.setEventInfo(null);
            container.addView(item);
            container.pager.setPageCount(1);
            PagerScroller.attach(container, false);
        }
        container.pager.setCurrentPage(0);
        container.pager.setTimeRange(container.startTime, container.endTime);
    }
}
