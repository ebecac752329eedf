/*
 * Builds a CalendarQueryHandler on the context's content resolver and forwards refresh requests to
 * it. Results reach the callback given to the constructor, and they arrive asynchronously once the
 * query finishes.
 */
package com.sytadex.go.module.calendar;

import android.content.ContentResolver;
import android.content.Context;

import com.sytadex.go.launcher.superwidget.util.Logger;

public class CalendarModel {

    private CalendarQueryHandler queryHandler;

    public CalendarModel(Context context, SmsQueryCallback listener) {
        if (context == null) {
            Logger.log("CalendarModel", new Exception("Context is null in CalendarModel!"));
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        queryHandler = new CalendarQueryHandler(resolver, listener);
    }

    public void refresh() {
        queryHandler.loadEvents();
    }

}
