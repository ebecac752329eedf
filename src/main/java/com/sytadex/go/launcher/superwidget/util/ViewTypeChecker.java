package com.sytadex.go.launcher.superwidget.util;

import android.view.View;

import com.sytadex.utils.components.WidgetLifecycle;

/**
 * <br>
 * 类描述: 判断view的类型
 */
public class ViewTypeChecker {
    /**
     * 判断是否自定义的view
     * @param view
     * @return boolean
     */
    public static boolean isCustomView(View view) {
        return view != null && view instanceof WidgetLifecycle;
    }
}
