/*
 * Turns Wi-Fi on or off through the system WifiManager and reports its state as a
 * "touch_helper_switch_wifi_change" broadcast. The broadcast carries STATUS 1 when Wi-Fi is
 * enabled and 0 when it is disabled or unknown. The constructor registers a receiver for Wi-Fi
 * state changes, so each instance must be paired with release() to unregister it. If switching
 * Wi-Fi off throws a SecurityException, a toast broadcast is sent and the system Wi-Fi settings
 * screen is opened instead.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.sytadex.go.launcher.superwidget.utils.LogUtils;
import com.sytadex.go.launcher.touchhelper.R;

class WifiHandler implements SwitchHandler {
	private static final String SYSTEM_SETTING_CLASS = "com.android.settings.wifi.WifiSettings";
	private static final String SYSTEM_SETTING_PKG = "com.android.settings";
	
	private WifiManager mWiFiManager;
	
	private Context mContext;
	
	private static final String TAG = "WifiHandler";
	
	private WifiStateReceiver mReciver;
	
	
	
	public WifiHandler(Context mContext) {
		this.mContext = mContext;
		mWiFiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		//注册wifi广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mReciver = new WifiStateReceiver(this);
		mContext.registerReceiver(mReciver, filter);
	}



	public void toggle() {
		
		if(mWiFiManager != null && mContext != null){
			if(mWiFiManager.isWifiEnabled()){
				try {
					// Only the disabling path has a fallback; if enabling fails below, the error
					// is just logged.
					mWiFiManager.setWifiEnabled(false);
				} catch (SecurityException e) {
					LogUtils.log(TAG, e);
					//像WIFI功能可能被禁用了过滤，发出一个toast
					Intent intent = new Intent(
							"com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
					intent.putExtra("extra_toast_string",
							mContext.getResources().getString(R.string.wifi_internal_error));
					mContext.sendBroadcast(intent);
					
					
					try {
						Intent intent_wifi = new Intent(Intent.ACTION_MAIN);
						intent_wifi.setClassName(SYSTEM_SETTING_PKG, SYSTEM_SETTING_CLASS);
						// The settings activity is started from a Context that need not be an
						// Activity, and Android allows that only with FLAG_ACTIVITY_NEW_TASK.
						intent_wifi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						//界面跳出wifi设置界面  
						mContext.startActivity(intent_wifi);
					} catch (ActivityNotFoundException ex) {
						LogUtils.log(TAG, ex);
					}
				}
			}else{
				try {
					mWiFiManager.setWifiEnabled(true);  
				} catch (SecurityException e) {
					LogUtils.log(TAG, e);
				}
			}
		}
		
	}


	public void release() {
		
		if(mReciver != null){
			mContext.unregisterReceiver(mReciver);
			// Clearing the field makes a second release() a no-op, because unregistering the same
			// receiver twice throws IllegalArgumentException.
			mReciver = null;
		}
		
	}
	
	public void broadcastStatus() {
		
		if(mWiFiManager != null && mContext != null){
			Intent intents = new Intent(
					"touch_helper_switch_wifi_change");
			// Transitional states such as WIFI_STATE_ENABLING or WIFI_STATE_DISABLING match
			// neither branch, so nothing is broadcast until Wi-Fi reaches a final state.
			int wifiState = mWiFiManager.getWifiState();
			if(wifiState == WifiManager.WIFI_STATE_ENABLED ){
				intents.putExtra(
						"STATUS", 1);
				mContext.sendBroadcast(intents);
			}else if(wifiState == WifiManager.WIFI_STATE_DISABLED 
					|| wifiState == WifiManager.WIFI_STATE_UNKNOWN){
				intents.putExtra(
						"STATUS", 0);
				mContext.sendBroadcast(intents);
			}
			
		}
		
	}
	class WiFiStateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The action is matched either by reference or by equals(); the current state is then
			// read again from WifiManager rather than from the intent's extras.
			if(intent.getAction() == WifiManager.WIFI_STATE_CHANGED_ACTION 
					|| intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
				
				broadcastStatus();
			}
			
		}
		
	}



	public int getType() {
		return 21;
	}

}
