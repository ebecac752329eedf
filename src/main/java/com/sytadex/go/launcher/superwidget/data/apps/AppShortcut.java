/*
 * One launchable app: its label, icon, package and activity class, plus a selected flag and the
 * index IndexComparator sorts by.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.sytadex.go.launcher.superwidget.util.Logger;

public class AppShortcut {
    
    public String label;
    
    public String packageName;
    
    public String className;
    
    public Drawable icon;
    
    public boolean selected;
    
    public int index;
    
    /**
     * Returns without doing anything if any input is null; the new-task flag lets a non-activity
     * context start the activity, and launch failures are logged instead of thrown.
     */
    public void launch(Context context){
        if(context == null || packageName == null || className == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("APPItem", e);
        }
    }
}
