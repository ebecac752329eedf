/*
 * Drives a switch that mounts or unmounts the external storage volume through the hidden mount
 * service, reached by reflection. The constructor resolves the service proxy and its methods into
 * fields and registers a receiver for media events. The actions and queries check those fields and
 * log and do nothing, or return false, when a lookup failed. switchState refuses to act while USB
 * mass storage is on; otherwise it unmounts a mounted card or mounts an unavailable one. Status
 * goes out as two broadcasts, one for the volume mount state and one for the sharing state. Both
 * are sent on each media event, and after an unmount the volume state is also sent from a delayed
 * handler message.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sytadex.go.launcher.superwidget.utils.LogUtils;
import com.sytadex.go.launcher.touchhelper.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <br>类描述:sd卡挂载开关
 */

class SDMountHandler implements ISwitcherable {
	
	private static final String TAG = "StorageManager";
	/**
	 * Message code for the delayed volume-state refresh that switchState posts after an unmount.
	 */
	private static final int	AM_MOUNT_SD						= 0;
	/**
	 * Resolved once when the class loads; it is the volume path passed to both mountVolume and
	 * unmountVolume.
	 */
	private static final String EXT_STORAGE_PATH = Environment.getExternalStorageDirectory().toString();
	Context mContext;
	
	private Class	mIMountService	= null;
	private Class	mServiceManager	= null;
	/**
	 * Proxy returned by asInterface. It is the target of every reflective invoke and stays null
	 * when any earlier lookup step failed.
	 */
	private Object	mMountService	= null;
	
	/**
	 * Reflective handles filled in by initReflection; each stays null when its class or method is
	 * not found, and callers check before use.
	 */
	Method mGetServiceMethod = null;
	Class	mIMountService_Stub	= null;
	Method	mAsInterface		= null;
	/**
	 * Raw object returned by ServiceManager.getService("mount"), which asInterface later wraps
	 * into mMountService.
	 */
	Object	mService			= null;
	Method	mRegisterListener	= null;
	Method	mUnregisterListener	= null;
	
	Method mIsUsbMassStorageConnected = null;
	Method mUnmountVolume = null;
	Method mMountVolume = null;
	Method mGetVolumeState = null;
	
	Class	mIMountServiceListener			= null;
	Class mIMountServiceListener_Stub = null;
	
	Method	mIsUsbMassStorageEnabled			= null;
	Method mSetUsbMassStorageEnabled = null;
	/**
	 * Registered in the constructor; cleanUp sets it to null so a repeated cleanUp does nothing.
	 */
	IBroadcastReceriver mRecerver;
	
	public SDMountHandler(Context context) {
		mContext = context;
		// Catches runtime exceptions that escape initReflection, so the receiver is still
		// registered when reflection fails.
		try {
			initReflection();
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
		
		// 注册广播
		mRecerver = new IBroadcastReceriver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction("android.intent.action.ACTION_MEDIA_UNMOUNTED");
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media intents carry file: URIs; a filter with no data scheme would match none of them.
		filter.addDataScheme("file");
		
		context.registerReceiver(mRecerver, filter);
	}
	
	/**
	 * <br>功能简述:通过反射获取IMountService及其方法
	 */
	@SuppressWarnings("unchecked")
	private void initReflection() {
				try {
					// Each class lookup is independent; a miss is logged and leaves its field
					// null, and the later steps skip on null.
					mIMountService = Class.forName("android.os.storage.IMountService");
				} catch (ClassNotFoundException e) {
					LogUtils.log(TAG, e);
				}

				try {
					mServiceManager = Class.forName("android.os.ServiceManager");
				} catch (ClassNotFoundException e) {
					LogUtils.log(TAG, e);
				}

				try {
					mIMountServiceListener = Class.forName("android.os.storage.IMountServiceListener");
				} catch (ClassNotFoundException e) {
					LogUtils.log(TAG, e);
				}

				Class<String>[]	paramTypes = new Class[] { String.class	};

				if (mServiceManager != null) {
					try {
						mGetServiceMethod = mServiceManager.getMethod("getService", paramTypes);
					} catch (SecurityException e) {
						LogUtils.log(TAG, e);
					} catch (NoSuchMethodException e) {
						LogUtils.log(TAG, e);
					}
				}

				//IMountService
				if (mIMountService != null) {
					// Finds the nested Stub class, whose static asInterface turns the raw binder
					// into the interface proxy.
					Class[] classes = mIMountService.getClasses();

					int length = classes.length;
					String classname = new String();

					for (int index = 0; index < length; index++) {
						classname = classes[index].getName();
						if (classname.equals("android.os.storage.IMountService$Stub") || classname == "android.os.storage.IMountService$Stub") {
							mIMountService_Stub = classes[index];
							break;
						}
					}
				}

				//IMountServiceListener
				if (mIMountServiceListener != null) {
					Class[] classes = mIMountServiceListener.getClasses();

					int length = classes.length;
					String classname = new String();

					for (int index = 0; index < length; index++) {
						classname = classes[index].getName();
						if (classname.equals("android.os.storage.IMountServiceListener$Stub") || classname == "android.os.storage.IMountServiceListener$Stub") {
							mIMountServiceListener_Stub = classes[index];
							break;
						}
					}
				}

				//mService
				Object[] args = {"mount"	};
				// Static getService call with the name "mount", hence the null receiver.
				if (mGetServiceMethod != null) {
					try {
						mService = mGetServiceMethod.invoke(null, args);
					} catch (IllegalArgumentException e) {
						LogUtils.log(TAG, e);
					} catch (IllegalAccessException e) {
						LogUtils.log(TAG, e);
					} catch (InvocationTargetException e) {
						LogUtils.log(TAG, e);
					}
				}

				//mAsInterface
				if (mIMountService_Stub != null) {
					// Keeps the first public method named asInterface.
					Method[] method = mIMountService_Stub.getMethods();
					int length = method.length;
					for (int index = 0; index < length; index++) {
						if (method[index].getName().equals("asInterface")) {
							mAsInterface = method[index];
							break;
						}
					}
				}

				//realize IMountService object
				if (mAsInterface != null) {
					try {
						// Static call; its result is the target object for every later invoke.
						mMountService = mAsInterface.invoke(null, mService);
					} catch (IllegalArgumentException e) {
						LogUtils.log(TAG, e);
					} catch (IllegalAccessException e) {
						LogUtils.log(TAG, e);
					} catch (InvocationTargetException e) {
						LogUtils.log(TAG, e);
					}
				}

				//realize methods of IMountService
				if ((mMountService != null) && (mIMountService != null)) {
					// Scans every public method without breaking out, so for an overloaded name
					// the last match in getMethods order wins.
					Method[] method = mIMountService.getMethods();
					int methodLength = method.length;
					for (int index = 0; index < methodLength; index++) {
						String methodName = new String();
						methodName = method[index].getName();

						if (methodName.equals("setUsbMassStorageEnabled")) {
							mSetUsbMassStorageEnabled = method[index];
						}

						if (methodName.equals("isUsbMassStorageEnabled")) {
							mIsUsbMassStorageEnabled = method[index];
						}

						if (methodName.equals("isUsbMassStorageConnected")) {
							mIsUsbMassStorageConnected = method[index];
						}
						
						if (methodName.equals("registerListener")) {
							mRegisterListener = method[index];
						}
						
						if (methodName.equals("unmountVolume")) {
							mUnmountVolume = method[index];
						}
						
						if (methodName.equals("mountVolume")) {
							mMountVolume = method[index];
						}
						
						if (methodName.equals("getVolumeState")) {
							mGetVolumeState = method[index];
						}
					}
				}
	}
	
	/**
	 * <br>功能简述:开启大容量传输
	 */
	public void enableUsbMassStorage() {
		try {
			Object[] para = new Object[1];
			para[0] = new Boolean(true);
			if (mSetUsbMassStorageEnabled != null) {
				// Runs synchronously on the caller's thread.
				mSetUsbMassStorageEnabled.invoke(mMountService, para);
			}
		} catch(Exception ex) {
			// On failure the actual sharing state is broadcast, so listeners see what really
			// happened.
			LogUtils.log(TAG,ex);
			sendMassBroadcast();
		}
	}
	
	/**
	 * <br>功能简述:关闭大容量传输
	 */
	public void disableUsbMassStorage() {
		if (mSetUsbMassStorageEnabled != null) {
			// Turning sharing off runs on a background AsyncTask; its outcome is not reported back
			// here.
			MassAsyncTask asyncTask = new MassAsyncTask(mSetUsbMassStorageEnabled, mMountService);
			asyncTask.execute();
		}
	}
	
	/**
	 * Unmounts EXT_STORAGE_PATH, and does nothing when unmountVolume was not found. Failures are
	 * only logged; the delayed message from switchState reports the resulting state.
	 */
	private void disableSDMount() {
		if (mUnmountVolume == null) {
			return;
		}
		try {
			// unmountVolume的参数个数随API版本不同
			Object[] para;
			if (Build.VERSION.SDK_INT <= 13) {
				// For example, on API 10 the call is unmountVolume(path, false), and from API 14
				// on it is unmountVolume(path, false, false).
				para = new Object[] { EXT_STORAGE_PATH, false };
			} else {
				para = new Object[] {EXT_STORAGE_PATH, false, false};
			}
			mUnmountVolume.invoke(mMountService, para);
		} catch (IllegalArgumentException e) {
			LogUtils.log(TAG, e);
		} catch (IllegalAccessException e) {
			LogUtils.log(TAG, e);
		} catch (InvocationTargetException e) {
			LogUtils.log(TAG, e);
		}
	}
	
	/**
	 * Mounts EXT_STORAGE_PATH. No delayed refresh is posted here, so the new state reaches
	 * listeners through the media receiver.
	 */
	private void enableSDMount() {
		if (mMountVolume == null) {
			return;
		}
		try {
			Object[] para = new Object[1];
			para[0] = EXT_STORAGE_PATH;
			mMountVolume.invoke(mMountService, para);
		} catch (IllegalArgumentException e) {
			LogUtils.log(TAG, e);
		} catch (IllegalAccessException e) {
			LogUtils.log(TAG, e);
		} catch (InvocationTargetException e) {
			LogUtils.log(TAG, e);
		}
	}
	
	/**
	 * <br>类描述:大容量
	 */
	class MassAsyncTask extends AsyncTask<Void, Void, Boolean>{

		private Method mSetEnabled;
		private Object mService;

		/**
		 * 构造函数
		 * @param setUsbMassStorageEnabled
		 * @param mMountService
		 */
		public MassAsyncTask(Method setUsbMassStorageEnabled, Object mMountService) {
			super();
			mSetEnabled = setUsbMassStorageEnabled;
			mService = mMountService;
		}
		/**
		 * Calls setUsbMassStorageEnabled(false) off the main thread. On failure it broadcasts the
		 * sharing state from this thread, and it returns true either way.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			Object[] para = new Object[1];
			para[0] = new Boolean(false);
			
			try {
				mSetEnabled.invoke(mService, para);
			} catch(Exception e) {
				LogUtils.log(TAG,e);
				sendMassBroadcast();
			}
			return true;
		}
		
	}
	
	/**
	 * <br>功能简述:获得大容量传输开启状态
	 */
	public boolean isUsbMassStorageEnabled() {
		boolean result = false;
		if (mIsUsbMassStorageEnabled != null) {
			try {
				// The result is unboxed into result; a missing method or an exception leaves
				// false.
				Boolean isEnable = (Boolean) mIsUsbMassStorageEnabled.invoke(mMountService);
				result = isEnable;
			} catch (IllegalArgumentException e) {
				LogUtils.log(TAG, e);
			} catch (IllegalAccessException e) {
				LogUtils.log(TAG, e);
			} catch (InvocationTargetException e) {
				LogUtils.log(TAG, e);
			}
		}
		return result;
	}
	
	/**
	 * <br>功能简述:判断sd卡是否连接到电脑
	 */
	public boolean isUsbMassStorageConnected() {
		// False by default, so a failed lookup reads as not connected.
		boolean result = false;
		if (mIsUsbMassStorageConnected != null) {
		            try {
		              Boolean isConnected = (Boolean) mIsUsbMassStorageConnected.invoke(mMountService);
		              Log.i("StorageManager", "isConnected : " + isConnected);
		              result = isConnected;
		            } catch (IllegalArgumentException e) {
		            	Log.i("StorageManager", "IllegalArgumentException ");
		            	LogUtils.log(TAG,e);
		            } catch (IllegalAccessException e) {
		            	Log.i("StorageManager", "IllegalAccessException ");
		            	LogUtils.log(TAG,e);
		            } catch (InvocationTargetException e) {
		            	Log.i("StorageManager", "InvocationTargetException ");
		            	LogUtils.log(TAG,e);
		            }
		}
		return result;
	}
	
	
	/**
	 * <br>功能简述:获取sd卡状态是否可用
	 */
	public Boolean getetSDState() {
		// A card still in MEDIA_CHECKING counts as available, just like a mounted one.
		String SDCardStatus = Environment.getExternalStorageState();

		if (SDCardStatus.equals(Environment.MEDIA_MOUNTED)
				|| SDCardStatus.equals(Environment.MEDIA_CHECKING)) {
			//有sd卡
			return true;
		} else {
			//无sd卡
			return false;
		}
	}
	
	/**
	 * Uses the looper of the constructing thread; AM_MOUNT_SD triggers a volume-state broadcast.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AM_MOUNT_SD:
				broadCastState();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * STATUS is 2 below API 8, 1 when sharing is on, and 0 when it is off or the query failed.
	 */
	public void sendMassBroadcast() {
		Intent intents = new Intent("touch_helper_switch_sd_mount_change");
		if(Build.VERSION.SDK_INT < 8) {
			intents.putExtra("STATUS", 2);
		} else {
			if(isUsbMassStorageEnabled()) {
				intents.putExtra("STATUS", 1);
			} else {
				intents.putExtra("STATUS", 0);
			}
		}
		mContext.sendBroadcast(intents);
	}
	
	
	/**
	 * Below API 8 the volume is not touched: the state is rebroadcast and a tip goes out as a
	 * toast broadcast.
	 */
	public void switchState() {
		//Android2.2以下只刷新状态并提示
		if(Build.VERSION.SDK_INT < 8) {
			broadCastState();
			//通过广播发送一条吐司
			Intent toastIntent = new Intent("com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
			toastIntent.putExtra("extra_toast_string", mContext.getResources().getString(R.string.sdk_volume_func_tips));
			mContext.sendBroadcast(toastIntent);
		} else {
			// While mass storage sharing is on, mounting and unmounting are refused: a tip
			// activity opens and the unchanged volume state is rebroadcast.
			if(isUsbMassStorageEnabled()) {
						Intent intent = new Intent(mContext, ToastActivity.class);
						intent.putExtra("stringId", R.string.sdk_sd_in_mass);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
						broadCastState();
			} else {
				// Worked case on API 10: card mounted leads to an unmount and one refresh 5000 ms
				// later; card unmounted or absent leads to mountVolume.
				if(getetSDState()) {
					disableSDMount();
					// Removing the message first keeps only one refresh pending when the switch is
					// tapped several times in a row.
					mHandler.removeMessages(AM_MOUNT_SD);
					//延迟发送sd挂载状态广播
					mHandler.sendEmptyMessageDelayed(AM_MOUNT_SD, 5000);
				} else {
					enableSDMount();
				}
			}
		}
	}
	
	/**
	 * STATUS is 2 below API 8, otherwise 1 when getetSDState is true and 0 if not.
	 */
	public void broadCastState(){
		Intent intents = new Intent("touch_helper_switch_sd_volume_mount_change");
		//Android2.2以上区分sd卡状态，2.2以下则无
		if(Build.VERSION.SDK_INT < 8) {
			intents.putExtra("STATUS", 2);
		} else {
			if(getetSDState()) {
				intents.putExtra("STATUS", 1);
			} else {
				intents.putExtra("STATUS", 0);
			}
		}
		mContext.sendBroadcast(intents);
	}

	/**
	 * Must be called when the handler is discarded, or the receiver stays registered on mContext.
	 */
	public void cleanUp() {
		if(mRecerver != null) {
			mContext.unregisterReceiver(mRecerver);
			mRecerver = null;
		}
	}

	/**
	 * <br>类描述:msc挂载和未挂载
	 */
	
	class IBroadcastReceriver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Cancels a pending delayed refresh, because this event already gives the fresh state
			// and both statuses are sent right away.
			mHandler.removeMessages(AM_MOUNT_SD);
			broadCastState();
			sendMassBroadcast();
		}
	}
	
	@Override
	public int getSwitchType() {
		return 3;
	}
}
