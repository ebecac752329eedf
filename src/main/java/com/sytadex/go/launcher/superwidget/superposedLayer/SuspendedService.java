/*
 * Foreground service that puts a small floating point view on screen as a system alert window,
 * restores and saves its position in shared preferences, and can show an ongoing notification
 * whose tap restarts the service with a marker action. A static SuspendedHandler is the channel
 * for everything else: the static setters, postMessage, configuration changes and onStartCommand
 * all post messages to it. It is nulled on destroy, so those calls then do nothing. The service
 * also listens for screen on and off broadcasts and, as a MediaListener, rebuilds the album id
 * list shared through AlbumArtLoader when the media set changes.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.go.launcher.golauncherex.GoLauncherUtils;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.update.UpdateChecker;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.music.AlbumArtLoader;
import com.sytadex.go.launcher.superwidget.wp8.music.MediaFileEngine;
import com.sytadex.go.launcher.superwidget.wp8.music.MediaItem;
import com.sytadex.go.launcher.superwidget.wp8.music.MediaListener;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.handler.SwitchRegistry;

import java.util.ArrayList;
import java.util.List;

public class SuspendedService extends Service implements MediaListener {
	Context context;
	/**
	 * Static so the static setters and postMessage can reach the running instance; null before
	 * onCreate and after onDestroy.
	 */
	static SuspendedHandler serviceHandler = null;
	WindowManager.LayoutParams layoutParams;

	int screenWidth = 0;
	int screenHeight = 0;
	static boolean forceHidden = false;
	static boolean compactMode = false;
	THImageView pointView = null;

	SharedPreferences prefs = null;

	private DisplayMetrics displayMetrics = null;
	private WindowManager windowManager = null;
	int posX = 0;
	int posY = 0;

	private SharedPreferences.Editor prefsEditor = null;
	boolean pointShown = false;

	private ActivityManager activityManager;
	private Notification notification;
	NotificationManager notificationManager;
	boolean startedFromNotification = false;
	private ScreenReceiver screenReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		initMusicPlayer();
		Notification n = new Notification();
		n.flags = Notification.FLAG_FOREGROUND_SERVICE;
		startForeground(0xffff, n);
		// context must be set before loadScreenMetrics, which reads no metrics while it is null.
		context = getApplicationContext();
		DensityUtil.init(context);
		loadScreenMetrics();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Not focusable and not touch modal, so keys and touches outside the point still reach the
		// windows beneath it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		prefs = context.getSharedPreferences("suspendedView",
						MODE_PRIVATE);
		// With no saved position the point starts at the right edge a quarter of the way down; on
		// a 1080 by 1920 screen that is x 1080, y 480. saveMargins then writes these values back
		// at once.
		layoutParams.x = prefs.getInt("xMargin", screenWidth);
		layoutParams.y = prefs.getInt("yMargin", screenHeight / 4);
		saveMargins();

		// load point view:
		pointView = new THImageView(context);
		pointView.setImageResource(R.drawable.touchhelper_point);
		// The handler must exist before it is handed to the point view and before message 106 is
		// posted below.
		serviceHandler = new SuspendedHandler(this);
		pointView.setHandler(serviceHandler);
		pointView.setOnLongClickListener(new SuspendedLongClickListener(this));

		compactMode = SettingsManager.getInstance(context).isSuspendEnabled();

		// The view is attached hidden; message 106, the same one the static setters post, is
		// handled afterwards on the handler.
		windowManager.addView(pointView, layoutParams);
		pointView.setVisibility(View.INVISIBLE);
		serviceHandler.sendEmptyMessage(106);

		registerScreenReceiver();

		checkForUpdate();
	}

	final void checkForUpdate() {
		// When the package named here is not installed, an update check runs against the handler;
		// otherwise any queued 4095 messages are dropped.
		if (!GoLauncherUtils
				.getPackageVersionInfo(getApplicationContext(), "com.sytadex.go.touchhelperex").installed) {
			UpdateChecker.getInstance().checkUpdate(getApplicationContext(),
					serviceHandler);
		} else if (serviceHandler != null) {
			serviceHandler.removeMessages(4095);
		}
	}

	private void initMusicPlayer() {
		AlbumArtLoader.engine = new MediaFileEngine(getApplicationContext(), this);
		AlbumArtLoader.engine.requestLoad(1);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessage(104);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String key = intent.getAction();
			if (key != null) {
				// A tap on the notification arrives here with this action; it clears
				// startedFromNotification and posts 106.
				if (key.equals("this_is_start_from_notification")) {
					try {
						startedFromNotification = false;
						if (serviceHandler != null)
							serviceHandler.sendEmptyMessage(106);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Not sticky: if the system kills the service, it is not recreated until something starts
		// it again.
		return Service.START_NOT_STICKY;
	}

	final void saveMargins() {
		// The editor is created once and reused; commit writes the values synchronously.
		if (prefsEditor == null) {
			prefsEditor = prefs.edit();
		}
		if (layoutParams != null) {
			prefsEditor.putInt("xMargin", layoutParams.x);
			prefsEditor.putInt("yMargin", layoutParams.y);
			prefsEditor.commit();
		}
	}

	final void loadScreenMetrics() {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
		}
		if (context != null) {
			// The resources' display metrics replace the locally created object, so screenWidth
			// and screenHeight are in pixels.
			displayMetrics = context.getResources().getDisplayMetrics();
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
		}
	}

	final void showNotification() {
		if (context == null)
			context = getApplicationContext();
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, 
				getString(R.string.touchhelper_notification),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// Ongoing keeps the entry from being swiped away and auto cancel removes it when tapped;
		// the same id is cancelled in onDestroy.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		String contentTitle = getString(R.string.touchhelper_point);
		String contentText = getString(R.string.touchhelper_tip);
		Intent intent = new Intent(context, SuspendedService.class);
		intent.setAction("this_is_start_from_notification");
		PendingIntent contentIntent = PendingIntent.getService(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		notificationManager.notify(2183970, notification);
	}

	final boolean isLockScreenForeground() {
		if (activityManager == null) {
			activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		}
		List<ActivityManager.RunningTaskInfo> taskInfo = null;
		try {
			taskInfo = activityManager.getRunningTasks(1);
		} catch (Exception ex) {
			Logger.debug("SuspendedService", ex);
		}
		String actName;
		// Without task info, including when getRunningTasks throws, a blank name is used; it
		// matches none of the three class names, so the result is false.
		if (taskInfo == null || taskInfo.size() == 0) {
			actName = " ";
		} else {
			actName = taskInfo.get(0).topActivity.getClassName();
		}
		return ("com.jiubang.goscreenlock.activity.LockScreenActivity".equals(actName) ||
				"com.android.settings.DeviceAdminAdd".equals(actName) ||
				"com.jiubang.goscreenlock.plugin.lockscreen.MainActivity".equals(actName));
	}

	private void releaseReferences() {
		windowManager = null;
		layoutParams = null;
		context = null;
		// Clearing the static handler turns setForceHidden, setCompactMode and postMessage into
		// plain field updates or no-ops.
		serviceHandler = null;
		pointView = null;
	}

	final void showPoint() {
		if (pointView == null || windowManager == null
				|| layoutParams == null) {
			return;
		}
		pointView.setVisibility(View.VISIBLE);
		pointShown = true;
	}

	final void hidePoint() {
		if (pointView == null || windowManager == null
				|| pointView.getParent() == null) {
			return;
		}
		pointView.setVisibility(View.INVISIBLE);
		pointShown = false;
	}

	final void updatePointLayout() {
		if (windowManager == null || pointView == null
			|| layoutParams == null || pointView.getParent() == null) {
			return;
		}
		try {
			// Pushes the current layoutParams, such as a changed x and y, to the attached window;
			// failures are logged and ignored.
			windowManager.updateViewLayout(pointView, layoutParams);
		} catch (Exception e) {
			Logger.debug("SuspendedService", e);
		}
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		if (notificationManager != null && notification != null) {
			notificationManager.cancel(2183970);
		}
		try {
			// The view is removed before releaseReferences clears windowManager and pointView,
			// since after that this guard would skip the removal.
			if (pointView != null && windowManager != null
					&& pointView.getParent() != null) {
				windowManager.removeView(pointView);
			}
		} catch (Exception e) {
			Logger.debug("SuspendedService", e);
		}
		releaseReferences();
		unregisterScreenReceiver();
		SwitchRegistry.getInstance().clearCache();
		SwitchRegistry.getInstance().clearAltCache();
		super.onDestroy();
		try {
			if (AlbumArtLoader.engine != null) {
				AlbumArtLoader.engine.release();
				AlbumArtLoader.engine = null;
			}
		} catch (Exception ex) {
			Logger.debug("SuspendedService", ex);
		}
	}

	public static void setForceHidden(boolean hidden) {
		forceHidden = hidden;
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessage(106);
		}
	}

	public static void setCompactMode(boolean compact) {
		compactMode = compact;
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessage(106);
		}
	}

	/**
	 * A null package posts 201 with no payload; otherwise 202 carries the package in obj and the
	 * view index in arg1.
	 */
	public static void postMessage(String packageName, int viewIndex) {
		if (serviceHandler != null) {
			Message msg = new Message();
			if (packageName == null) {
				msg.what = 201;
			} else {
				msg.what = 202;
				msg.obj = packageName;
				msg.arg1 = viewIndex;
			}
			serviceHandler.sendMessage(msg);
		}
	}

	private void registerScreenReceiver() {
		if (screenReceiver == null) {
			screenReceiver = new ScreenReceiver(this);
		}
		IntentFilter theFilter = new IntentFilter();
		theFilter.addAction(Intent.ACTION_SCREEN_OFF);
		theFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, theFilter);
	}

	private void unregisterScreenReceiver() {
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		// Cleared even when it was already null, so registerScreenReceiver builds a fresh receiver
		// next time.
		screenReceiver = null;
	}

	@Override
	public void onReplaced(ArrayList list, ArrayList listVars) {
	}

	@Override
	public void onRemoved(ArrayList list, int position) {
	}

	@Override
	public void onAdded(ArrayList list, int position) {
	}

	@Override
	public void onScanStateChanged(boolean scan) {
	}

	@Override
	public void onChanged() {
		if (AlbumArtLoader.engine != null) {
			try {
				List<MediaItem> list = AlbumArtLoader.engine.getAllMedia();
				if (list != null) {
					final int size = list.size();
					// Whether ids existed before this rebuild decides between opening the queue
					// and notifying the listener.
					boolean hadIds = AlbumArtLoader.ids != null;
					// The array is rebuilt to the media count in list order; for example, three
					// items give three ids at positions 0 to 2.
					AlbumArtLoader.ids = new long[size];
					for (int i = 0; i < size; i++) {
						AlbumArtLoader.ids[i] = list.get(i).mediaId;
					}
					if (AlbumArtLoader.listener != null) {
						// ids is filled even when no listener is set, so only the first rebuild
						// that finds a listener already present sets pending and opens the queue
						// at position 0; later rebuilds just pass the new ids on.
						if (!hadIds) {
							AlbumArtLoader.pending = true;
							AlbumArtLoader.openQueue(AlbumArtLoader.ids, 0, false);
						} else {
							AlbumArtLoader.listener.onIdsChanged(AlbumArtLoader.ids);
						}
					}
				}
			} catch (Exception ex) {
				Logger.debug("SuspendedService", ex);
			}
		}
	}

}
