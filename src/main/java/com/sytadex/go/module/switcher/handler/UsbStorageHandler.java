/*
 * Switch for USB mass storage, reaching the system mount service through the same reflection chain
 * as SdCardHandler. toggle checks the USB connection, the mounted state and the mass storage state
 * in that order. It then shows a hint through ToastActivity, turns mass storage on directly, or
 * turns it off in a UsbToggleTask on a background thread. A MediaStateReceiver registered in the
 * constructor rebroadcasts both states on every media intent, and UsbMessageHandler rebroadcasts
 * the volume state on message 0. release must be called to unregister that receiver.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class UsbStorageHandler implements SwitchHandler {

	Context context;
	
	MediaStateReceiver receiver;
	
	/**
	 * Read by MediaStateReceiver, which removes any pending message 0 before broadcasting
	 * directly.
	 */
	Handler handler;
	
	private Class mountServiceClass = null;
	private Class serviceManagerClass = null;
	
	/**
	 * Service proxy from asInterface; every reflective call below targets it, and it stays null if
	 * the lookup chain breaks.
	 */
	private Object mountService = null;
	
	Method getServiceMethod = null;
	
	Class mountServiceStubClass = null;
	
	Method asInterfaceMethod = null;
	
	Object mountBinder = null;
	
	Method registerListenerMethod = null;
	
	Method removeListenerMethod = null;
	
	Method isConnectedMethod = null;
	
	Method unmountVolumeMethod = null;
	
	Method mountVolumeMethod = null;
	
	Method getVolumeStateMethod = null;
	
	Class mountListenerClass = null;
	
	Class mountListenerStubClass = null;
	
	Method isUsbEnabledMethod = null;
	
	Method setUsbEnabledMethod = null;
	
	public UsbStorageHandler(Context mContext) {
		handler = new UsbMessageHandler(this);
		context = mContext;

		// Keeps any runtime failure in the reflection setup from preventing receiver registration.
		try {
			initReflection();
		} catch (Exception e) {
			Logger.log("StorageManager", e);
		}
		
		receiver = new MediaStateReceiver(this);
		IntentFilter filter = new IntentFilter(
				"android.intent.action.MEDIA_MOUNTED");
		filter.addAction("android.intent.action.MEDIA_EJECT");
		filter.addAction("android.intent.action.MEDIA_SHARED");
		filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
		filter.addAction("android.intent.action.MEDIA_MOUNTED");
		filter.addAction("android.intent.action.MEDIA_REMOVED");
		filter
				.addAction("android.intent.action.ACTION_MEDIA_UNMOUNTED");
		filter
				.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
		filter.addDataScheme("file");
		
		// Registered on the constructor argument, the same object stored in context, so release
		// can unregister it there.
		mContext.registerReceiver(receiver, filter);
	}

	/**
	 * Same lookup order as in SdCardHandler: hidden classes by name, the Stub classes, the mount
	 * binder from getService, the proxy from asInterface, then the proxy's methods by name; each
	 * failure is logged and leaves later fields null.
	 */
	private void initReflection() {
		try {
			mountServiceClass = Class.forName("android.os.storage.IMountService");
		} catch (ClassNotFoundException e) {
			Logger.log("StorageManager", e);
		}
		try {
			serviceManagerClass = Class.forName("android.os.ServiceManager");
		} catch (ClassNotFoundException e) {
			Logger.log("StorageManager", e);
		}
		try {
			mountListenerClass = Class
					.forName("android.os.storage.IMountServiceListener");
		} catch (ClassNotFoundException e) {
			Logger.log("StorageManager", e);
		}
		
		Class[] paramTypes = { String.class };
		if (serviceManagerClass != null)
			try {
				getServiceMethod = serviceManagerClass.getMethod(
						"getService", paramTypes);
			} catch (SecurityException e) {
				Logger.log("StorageManager", e);
			} catch (NoSuchMethodException e) {
				Logger.log("StorageManager", e);
			}
		
		if (mountServiceClass != null) {
			Class[] innerClasses = mountServiceClass.getClasses();
			int count = innerClasses.length;
			int index = 0;
			String name = new String();
			for (; index < count; index++) {
				name = innerClasses[index].getName();
				if ((name.equals("android.os.storage.IMountService$Stub"))
						|| (name == "android.os.storage.IMountService$Stub")) {
					mountServiceStubClass = innerClasses[index];
					break;
				}
			}
		}
		if (mountListenerClass != null) {
			Class[] innerClasses = mountListenerClass.getClasses();
			int count = innerClasses.length;
			int index = 0;
			String name = new String();
			for (; index < count; index++) {
				name = innerClasses[index].getName();
				if ((name
						.equals("android.os.storage.IMountServiceListener$Stub"))
						|| (name == "android.os.storage.IMountServiceListener$Stub")) {
					mountListenerStubClass = innerClasses[index];
					break;
				}
			}
		}
		
		
		Object[] serviceArgs = { "mount" };
		if (getServiceMethod != null)
			try {
				// Static call, so the receiver is null; the single argument is the service name.
				this.mountBinder = this.getServiceMethod.invoke(null,
						serviceArgs);
			} catch (IllegalArgumentException e) {
				Logger.log("StorageManager", e);
			} catch (IllegalAccessException e) {
				Logger.log("StorageManager", e);
			} catch (InvocationTargetException e) {
				Logger.log("StorageManager", e);
			}
		if (mountServiceStubClass != null) {
			Method[] stubMethods = mountServiceStubClass.getMethods();
			int methodCount = stubMethods.length;
			for (int index = 0;; index++) {
				if (index >= methodCount)
					break;
				 String methodName = stubMethods[index].getName();
				if (methodName.equals("asInterface")) {
					asInterfaceMethod = stubMethods[index];
					break;
				}
			}
		}
		if (asInterfaceMethod != null) {
			Object[] binderArgs = { this.mountBinder };
			try {
				this.mountService = this.asInterfaceMethod.invoke(null,
						binderArgs);
			} catch (IllegalArgumentException e) {
				Logger.log("StorageManager", e);
			} catch (IllegalAccessException e) {
				Logger.log("StorageManager", e);
			} catch (InvocationTargetException e) {
				Logger.log("StorageManager", e);
			}
		}
		
		// Method fields are filled only if both the proxy and the interface class exist.
		if ((this.mountService == null) || (mountServiceClass == null)){
		} else {

			Method[] mountServiceMethods = mountServiceClass.getMethods();
			int mountservicelen = mountServiceMethods.length;
			// Every name is tested without break, so for a repeated name the last match in
			// getMethods order wins.
			for (int i = 0; i < mountservicelen; i++) {
				String methudname = mountServiceMethods[i].getName();
				if (methudname.equals("setUsbMassStorageEnabled")) {
					setUsbEnabledMethod = mountServiceMethods[i];
				}
				if (methudname.equals("isUsbMassStorageEnabled"))
					isUsbEnabledMethod = mountServiceMethods[i];
				if (methudname.equals("isUsbMassStorageConnected")) {
					this.isConnectedMethod = mountServiceMethods[i];
				}
				if (methudname.equals("registerListener")) {
					registerListenerMethod = mountServiceMethods[i];
				}
				if (methudname.equals("unmountVolume")) {
					unmountVolumeMethod = mountServiceMethods[i];
				}
				if (methudname.equals("mountVolume")) {
					mountVolumeMethod = mountServiceMethods[i];
				}
				if (methudname.equals("getVolumeState"))
					getVolumeStateMethod = mountServiceMethods[i];
			}
		}
		
	}


	/**
	 * Runs on the caller's thread, unlike disabling; if the method is missing nothing happens, and
	 * if the call throws the current status is rebroadcast.
	 */
	public void enableUsbMassStorage() {
		try {
			Object[] args = { Boolean.valueOf(true) };
			if (setUsbEnabledMethod != null)
				setUsbEnabledMethod.invoke(mountService, args);
		} catch (Exception e) {
			Logger.log("StorageManager", e);
			broadcastStatus();
		}
	}

	/**
	 * Hands the call with argument false to UsbToggleTask so it runs off the calling thread; does
	 * nothing when the method was not found.
	 */
	public void disableUsbMassStorage() {
		if (setUsbEnabledMethod != null)
			new UsbToggleTask(this, setUsbEnabledMethod, mountService)
					.execute();
	}

	/**
	 * Returns false when the method is missing or the reflective call fails.
	 */
	public boolean isUsbMassStorageEnabled() {
		if (isUsbEnabledMethod != null) {

			try {
				Object usbenable = isUsbEnabledMethod
						.invoke(mountService);
				return (Boolean) usbenable;
			} catch (IllegalArgumentException ex) {
				Logger.log("StorageManager", ex);
			} catch (IllegalAccessException ex) {
				Logger.log("StorageManager", ex);
			} catch (InvocationTargetException ex) {
				Logger.log("StorageManager", ex);
			}
		}
		return false;
	}

	/**
	 * Same fallback of false as isUsbMassStorageEnabled, and each outcome is also logged under the
	 * usbTest tag.
	 */
	public boolean isUsbConnected() {
		if (this.isConnectedMethod != null) {
			try {

				Object result = this.isConnectedMethod
						.invoke(mountService);
				
				Boolean connected = (Boolean) result;
				Log.i("usbTest", "isConnected : " + connected);
				return connected;
			} catch (IllegalArgumentException ex) {
				Log.i("usbTest", "IllegalArgumentException ");
				Logger.log("StorageManager", ex);
			} catch (IllegalAccessException ex) {
				Log.i("usbTest", "IllegalAccessException ");
				Logger.log("StorageManager", ex);
			} catch (InvocationTargetException ex) {
				Log.i("usbTest", "InvocationTargetException ");
				Logger.log("StorageManager", ex);
			}
		}
		return false;
	}

	public Boolean isSdMounted() {
		String path = Environment.getExternalStorageState();
		// MEDIA_CHECKING counts as mounted, so a volume still being checked reads as mounted.
		if ((path.equals(Environment.MEDIA_MOUNTED))
				|| (path.equals(Environment.MEDIA_CHECKING))) {
			return true;
		}
		return false;
	}

	/**
	 * STATUS 2 below SDK 8, 1 when isSdMounted is true, else 0; UsbMessageHandler calls this on
	 * message 0 and MediaStateReceiver on each media intent.
	 */
	public void broadcastVolumeState() {
		Intent intent = new Intent("touch_helper_switch_sd_volume_mount_change");
		int sdkversion = android.os.Build.VERSION.SDK_INT;
		if (sdkversion < 8) {
			intent.putExtra("STATUS", 2);
		} else {
			if (isSdMounted()) {
				intent.putExtra("STATUS", 1);
			} else {
				intent.putExtra("STATUS", 0);
			}
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void broadcastStatus() {
		// STATUS 2 below SDK 8, 1 while mass storage is enabled, else 0; the failure paths of
		// enabling and disabling call this to resend the unchanged state.
		Intent intent = new Intent("touch_helper_switch_sd_mount_change");
		int sdkversion = android.os.Build.VERSION.SDK_INT;
		if (sdkversion < 8) {
			intent.putExtra("STATUS", 2);
		} else {
			if (isUsbMassStorageEnabled()) {
				intent.putExtra("STATUS", 1);
			} else {
				intent.putExtra("STATUS", 0);
			}
		}
		context.sendBroadcast(intent);
		
	}

	@Override
	public void toggle() {
		int sdkversion = android.os.Build.VERSION.SDK_INT;
		// Below SDK 8 both states are rebroadcast and a toast is requested by broadcast.
		if (sdkversion < 8) {
			broadcastStatus();
			broadcastVolumeState();
			Intent toastIntent = new Intent(
					"com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
            toastIntent.putExtra("extra_toast_string",
                            context.getResources().getString(R.string.sdk_mass_func_tips));
            context.sendBroadcast(toastIntent);
		}
		else {
			// Order matters: a missing connection is reported first, then a volume that is neither
			// mounted nor in mass storage mode, and only then the switch flips. Example:
			// connected, mounted and disabled ends in enableUsbMassStorage; connected, unmounted
			// and enabled ends in disableUsbMassStorage.
			if (!isUsbConnected()) {
				Intent intent = new Intent(context, ToastActivity.class);
				intent.putExtra("stringId", R.string.not_connect_not_support);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				broadcastStatus();
			} else if ((!isSdMounted()) && (!isUsbMassStorageEnabled())) {

				Intent intent = new Intent(context, ToastActivity.class);
				intent.putExtra("stringId", R.string.sd_mass_tips);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				broadcastStatus();
			} else if (isUsbMassStorageEnabled()) {
				disableUsbMassStorage();
			} else {
				enableUsbMassStorage();
			}
		}
	}

	@Override
	public void release() {
		// Nulling the receiver makes a second release skip the unregister call.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public int getType() {
		return 4;
	}
}
