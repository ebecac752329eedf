/*
 * Starts TouchHelperSettingActivity from the given context, and does nothing when the context is
 * null.
 */
package com.sytadex.go.module.setting;

import android.content.Context;
import android.content.Intent;

public class SettingsLauncher {
    
    public static void startSettings(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, TouchHelperSettingActivity.class));
        }
    }
}
