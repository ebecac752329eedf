/*
 * Collapses the notification shade by calling the collapse method of the "statusbar" system
 * service through reflection, and passes any reflection failure up to the caller.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.Context;

public class StatusBarHelper {
    public static void collapseStatusBar(Context context) throws Exception {
        Object statusBarService = context.getSystemService("statusbar");
        // If no service object is returned, nothing happens.
        if (statusBarService != null) {
            statusBarService.getClass().getMethod("collapse").invoke(statusBarService);
        }
    }
}
