/*
 * Collapses the notification shade by calling the collapse method of the "statusbar" system
 * service through reflection, and passes any reflection failure up to the caller.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.content.Context;
import android.os.Build;

public class StatusBarHelper {
    public static void collapseStatusBar(Context context) throws Exception {
        Object statusBarService = context.getSystemService("statusbar");
        // If no service object is returned, nothing happens.
        if (statusBarService != null) {
            String methodName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "collapsePanels" : "collapse";
            statusBarService.getClass().getMethod(methodName).invoke(statusBarService);
        }
    }
}
