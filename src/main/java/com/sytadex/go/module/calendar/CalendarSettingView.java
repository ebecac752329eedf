/*
 * Forwards clicks on the view with id 514 to CalendarSettings.handleClick with this view's
 * context, and ignores all other ids. The three constructors only pass their arguments to
 * BaseSettingView.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.utils.components.BaseSettingView;

/**
 * 日程表设置界面类
 */
public class CalendarSettingView extends BaseSettingView {

    public CalendarSettingView(Context context) {
        super(context);
    }

    public CalendarSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CalendarSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case 514:
            CalendarSettings.getInstance().handleClick(getContext());
            break;
        }
    }
}
