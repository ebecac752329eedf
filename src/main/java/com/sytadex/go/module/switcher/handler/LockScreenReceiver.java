/*
 * Empty device-admin receiver; every callback keeps the platform's default behaviour.
 */
package com.sytadex.go.module.switcher.handler;

import android.app.admin.DeviceAdminReceiver;

public class LockScreenReceiver extends DeviceAdminReceiver {
}
