/*
 * Process-wide singleton that lazily builds one SwitchHandler per toggle type and caches it, with
 * a separate cache for the isBangLauncher variant. Repeat requests return the same instance until
 * clearCache or clearAltCache releases every cached handler and empties that map.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.util.SparseArray;
import com.sytadex.go.launcher.superwidget.util.Logger;

public class SwitchRegistry {

	private static SwitchRegistry instance;

	private SparseArray cache; // 存储开关处理器
	private SparseArray altCache; // 存储另一组开关处理器

	private SwitchRegistry() {
		cache = new SparseArray();
		altCache = new SparseArray();
	}

	public static synchronized SwitchRegistry getInstance() {
		if (instance == null) {
			instance = new SwitchRegistry();
		}
		return instance;
	}

	public SwitchHandler getHandler(Context context, int type) {
		// Uses the non-alternate cache.
		return getHandler(context, type, false);
	}

	public SwitchHandler getHandler(Context context, int type, boolean isBangLauncher) {
		SwitchHandler handler;
		if (isBangLauncher) {
			handler = (SwitchHandler) altCache.get(type);

		} else {
			handler = (SwitchHandler) cache.get(type);
		}
		
		// Without a context nothing can be built, so a missing handler becomes an
		// UnsupportedSwitchHandler. It is stored in the main cache even when isBangLauncher is
		// true.
		if (context == null) {
			if (handler == null) {
				handler = new UnsupportedSwitchHandler();
				cache.put(handler.getType(), handler);
			}
			return handler;
		}
		
		// Handlers stay cached for the process lifetime and may register receivers or observers,
		// so they get the application context rather than the caller's.
		Context ctx = context.getApplicationContext();
		
		if (handler == null) {
			switch (type) {
				case SwitchTypeConstant.TOGGLE_GPRS :
					handler = new DelegatingSwitchHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_LOCK_SCREEN :
					handler = new LockScreenSwitch(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_HAPTIC_FEEDBACK :
					handler = new HapticFeedbackSwitch(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_AIRPLANE_MODE :
					handler = new AirplaneModeSwitch(ctx);
					break;
				case SwitchTypeConstant.SWITCH_MANAGER :
					handler = new SwitchManager(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_BATTERY :
					handler = new BatteryHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_BLUETOOTH :
					handler = new BluetoothHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_BRIGHTNESS :
					handler = new BrightnessHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_FLASH :
					handler = new FlashHandler(ctx);
					break;
				case SwitchTypeConstant.REBOOT :
					handler = new RebootHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_RINGER :
					handler = new RingerHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_ROTATION :
					handler = new RotationHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_SDCARD :
					handler = new SdCardHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_UMS :
					handler = new UsbStorageHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_GPS :
					handler = new GpsSwitchHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_SCREEN_TIMEOUT :
					handler = new ScreenTimeoutHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_SYNC :
					handler = new SyncHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_VIBRATE :
					handler = new VibrateHandler(ctx);
					break;
					
				case SwitchTypeConstant.TOGGLE_WIFI:
					handler = new WifiHandler(ctx);
					break;
				case SwitchTypeConstant.TOGGLE_WIFI_AP:
					handler = new ToggleHandlerBb(ctx);
					break;
				
				default :
					handler = new UnsupportedSwitchHandler();
					break;
			}
	
			// Keyed by the handler's getType(), which a later lookup matches only when it equals
			// the requested type; unknown types arrive here as UnsupportedSwitchHandler.
			if (isBangLauncher) {
				altCache.put(handler.getType(), handler);
	
			} else {
				cache.put(handler.getType(), handler);
			}
		}

		return handler;
	}

	public void clearCache() {
		try {
			if (cache != null) {
				int size = cache.size();
				SwitchHandler handler;
				// Each handler releases its own registrations before the map is emptied. An
				// exception from one release is logged and leaves the remaining handlers
				// unreleased and the cache uncleared.
				for (int i = 0; i < size; i++) {
					handler = (SwitchHandler) cache.valueAt(i);
					handler.release();
				}
				cache.clear();
			}
		} catch (Exception e) {
			Logger.log("SwitchHandlerFactory", e);
		}
	}

	public void clearAltCache() {
		try {
			if (altCache != null) {
				int size = altCache.size();
				SwitchHandler handler;
				// Same release-then-clear order as clearCache, applied to the alternate cache.
				for (int i = 0; i < size; i++) {
					handler = (SwitchHandler) altCache.valueAt(i);
					handler.release();
				}
				altCache.clear();
			}
		} catch (Exception e) {
			Logger.log("SwitchHandlerFactory", e);
		}
	}
}
