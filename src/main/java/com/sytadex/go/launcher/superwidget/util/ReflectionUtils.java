/*
 * Calls two Activity methods through reflection, so each runs only when it exists at runtime.
 * overridePendingTransition is looked up once in a static initializer. setPersistent is looked up
 * on every call from the activity's class. Any failure goes to Logger and is otherwise ignored.
 */
package com.sytadex.go.launcher.superwidget.util;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * <br>
 * 类描述:为了适应底层的版本使用的反射工具类
 */
public class ReflectionUtils {
    private static Method transitionMethod;

    static {
        try {
            transitionMethod = Activity.class.getMethod(
                    "overridePendingTransition", new Class[] { Integer.TYPE,
                    Integer.TYPE });
        } catch (NoSuchMethodException e) {
            // A null method records that the lookup failed, which turns applyTransition into a
            // no-op.
            transitionMethod = null;
            Logger.log("Refelector", e);
        }
    }

    /**
     * [给指定的Activity应用动画]
     * 
     * @param activity
     * @param inAnimId
     * @param outAnimId
     */
    public static void applyTransition(Activity activity, int inAnimId,
            int outAnimId) {
        if (transitionMethod != null) {
            try {
                transitionMethod.invoke(activity, new Object[] {
                        Integer.valueOf(inAnimId), Integer.valueOf(outAnimId) });
            } catch (Exception e) {
                Logger.log("Refelector", e);
            }
        }
    }

    /**
     * [将指定的Activity设置成持续状态的Activity]
     * 
     * @param activity
     * @param persistent
     */
    public static void setActivityPersistent(Activity activity,
            boolean persistent) {
        try {
            // getMethod finds only public methods, so a setPersistent that is not public ends in
            // the logged exception.
            Method setPersistentMethod = activity.getClass().getMethod(
                    "setPersistent", new Class[] { Boolean.TYPE });
            setPersistentMethod.invoke(activity,
                    new Object[] { Boolean.valueOf(persistent) });
        } catch (Exception e) {
            Logger.log("Refelector", e);
        }
    }
}
