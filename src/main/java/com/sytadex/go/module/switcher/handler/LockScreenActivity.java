/*
 * A short-lived activity. If LockScreenReceiver is an active device admin, it locks the screen at
 * once. Otherwise it opens the system screen that asks the user to activate that admin. Both paths
 * call finish inside onCreate, so the activity shows no screen of its own.
 */
package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 一键锁屏：已激活设备管理器时直接锁屏，否则请求激活 LockScreenReceiver
 */
public class LockScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(this, LockScreenReceiver.class);
		if (policyManager.isAdminActive(admin)) {
			policyManager.lockNow();
		} else {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			// The result of activation is not awaited, so locking needs a second launch after the
			// user agrees.
			startActivity(intent);
		}
		finish();
	}
}
