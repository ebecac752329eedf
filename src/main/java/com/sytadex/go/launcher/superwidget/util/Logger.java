/*
 * Logging facade whose methods all discard their arguments, so every call made through it has no
 * effect.
 */
package com.sytadex.go.launcher.superwidget.util;

/**
 * 日志类，当前不输出任何日志
 * 
 */
public class Logger {

    public static void log(String tag, Exception exception) {
    }

    public static void log(String tag, Error error) {
    }

    public static void log(String tag, String msg) {
    }

    public static void debug(String tag, Exception exception) {
    }
}
