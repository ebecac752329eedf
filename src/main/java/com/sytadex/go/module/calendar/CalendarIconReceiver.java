/*
 * Calls updateDay on the CalendarIcon it was built with for every broadcast it receives, whatever
 * the intent.
 */
package com.sytadex.go.module.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 日程表图标接收类
 */
class CalendarIconReceiver extends BroadcastReceiver {

    final CalendarIcon icon;

    CalendarIconReceiver(CalendarIcon ci) {
        icon = ci;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        icon.updateDay();
    }
}
