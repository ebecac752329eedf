/*
 * Handles the mobile data switch. The constructor registers a connectivity broadcast receiver and
 * an observer on the "mobile_data" secure setting. Both report back to this object, using handler
 * for message 0. updateStatus broadcasts touch_helper_switch_gprs_change with STATUS 2 when there
 * is no SIM, and 1 or 0 otherwise. toggle flips mobile data only when a SIM is present, then
 * reports the status in every case. release unregisters both listeners and drops pending messages.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 移动数据开关处理器（类型 12），类型 20 的开关委托给它
 */
class SwitchManager implements SwitchHandler {
	private Context context;
	private TelephonyManager telephonyManager;
	private ConnectivityReceiver receiver;
	private SettingsObserver observer;
	/** 网络状态广播中的无连接标志 */
	boolean noConnectivity;
	/** 消息 0：更新状态 */
	Handler handler;

	public SwitchManager(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Created before the observer because the observer is given this handler.
		handler = new UpdateHandler(this);
		// 监听网络状态变化
		receiver = new ConnectivityReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		// 监听移动数据设置的变化
		observer = new SettingsObserver(this, handler);
		// Passing false means only changes to this exact URI are reported, not changes to URIs
		// below it.
		context.getContentResolver().registerContentObserver(
				Settings.Secure.getUriFor("mobile_data"), false, observer);
	}

	/**
	 * 没有 SIM 卡时移动数据不可用
	 */
	private boolean isAvailable() {
		// Every use of telephonyManager elsewhere in this class sits behind this check or follows
		// it.
		return telephonyManager != null
				&& telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
	}

	/**
	 * 发送当前状态：0 关，1 开，2 不可用
	 */
	void updateStatus() {
		Intent intent = new Intent("touch_helper_switch_gprs_change");
		if (!isAvailable()) {
			intent.putExtra("STATUS", 2);
		} else if (telephonyManager.isDataEnabled()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void toggle() {
		if (isAvailable()) {
			// Requests the opposite of the current state: if data is on, it asks for off. Without
			// a SIM nothing changes, and the status sent afterwards is 2.
			telephonyManager.setDataEnabled(!telephonyManager.isDataEnabled());
		}
		updateStatus();
	}

	@Override
	public void broadcastStatus() {
		updateStatus();
	}

	/**
	 * 可重复调用：DelegatingSwitchHandler 与 SwitchRegistry.clearCache 都会释放它
	 */
	@Override
	public void release() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
		// Drops queued update messages so none run after release.
		handler.removeMessages(0);
	}

	@Override
	public int getType() {
		// Equals SwitchTypeConstant.SWITCH_MANAGER.
		return 12;
	}
}
