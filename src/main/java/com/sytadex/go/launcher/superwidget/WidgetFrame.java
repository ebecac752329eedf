/*
 * Panel layout whose updateLayout adds seven module containers and records each one under a fixed
 * id. It fans the host's lifecycle and activity-result calls out to child containers that
 * implement WidgetLifecycle. attach() sets pendingAnimation, so the next onResume posts a
 * WidgetFrameResizer instead of resuming the children. It also fetches the singleton managers that
 * the key and destroy paths check for null. Touch events go to the optional gesture handler and
 * the shared ScrollDispatcher before normal dispatch. A container that reports ready becomes the
 * selected one, and the previous selection scrolls back to its start.
 */
package com.sytadex.go.launcher.superwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.manager.ContentRegistry;
import com.sytadex.go.launcher.superwidget.manager.ScrollDispatcher;
import com.sytadex.go.launcher.superwidget.manager.SuperWidgetManager;
import com.sytadex.go.launcher.superwidget.util.ReflectionUtils;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.apps.APPsContainer;
import com.sytadex.go.module.calendar.CalendarContainer;
import com.sytadex.go.module.call.CallContainer;
import com.sytadex.go.module.setting.SettingContainer;
import com.sytadex.go.module.sms.SmsContainer;
import com.sytadex.go.module.switcher.SwitchContainer;
import com.sytadex.go.module.weather.WeatherContainer;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.ContainerListener;
import com.sytadex.utils.components.WidgetLifecycle;
import com.sytadex.utils.components.gesture.GestureHandler;
import com.sytadex.utils.components.gesture.TouchCallback;
import com.sytadex.utils.components.gesture.TouchListener;

/**
 * Widgets main panel
 *
 */
public class WidgetFrame extends LinearLayout implements SuperWidgetContent, ContainerListener {
	/**
	 * Set in attach(). While it is null, onKeyDown dispatches nothing, and back only reports the
	 * key as handled.
	 */
	private SuperWidgetManager frameManager;
	/**
	 * Containers keyed by container id
	 */
	private SparseArray containers;
	/**
	 * -1 means nothing is selected. containers has no entry at -1, so the first ready container
	 * only records its id.
	 */
	private int selectedContainerId = -1;
	/**
	 * Size from the last layout pass. It stays 0 until the first onLayout, and that 0 is the
	 * filler width if updateLayout runs earlier.
	 */
	private int layoutWidth;
	private int layoutHeight;
	private ScrollDispatcher touchTracker;
	/**
	 * True from attach() until the next onResume consumes it.
	 */
	private boolean pendingAnimation;
	private ContentRegistry contentRegistry;
	Activity activity;
	private Context context;
	private GestureHandler eventHandler;
	private boolean notificationShown;

	public WidgetFrame(Context context) {
		super(context);
		init(context);
	}

	public WidgetFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * Init set up for Widget Frame
	 */
	private void init(Context context) {
		this.context = context;
		touchTracker = ScrollDispatcher.getInstance();
		containers = new SparseArray();

		// Lets this view use the drawing cache.
		setWillNotCacheDrawing(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		// Invalidates only when the size actually changes, and does so before the children are
		// laid out.
		if (layoutWidth != w || layoutHeight != h) {
			layoutWidth = w;
			layoutHeight = h;
			invalidate();
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public void setGestureListener(TouchListener touchListener, TouchCallback callback) {
		// Each call builds a fresh handler and replaces any earlier one; without a call, no
		// gesture detection happens.
		eventHandler = new GestureHandler(getContext(), touchListener, callback);
	}

	/**
	 * Adds the containers in this fixed child order, with ids weather 1, calendar 6, call 2, sms
	 * 3, switch 4, apps 5 and setting 7. A second call adds another set of views and overwrites
	 * the map entries.
	 */
	public void updateLayout(boolean addBottomFiller, int fillerHeight) {
		
		addWeatherContainer();

		addCalendarContainer();
		
		addCallContainer();
		
		addSmsContainer();
		
		addSwitchContainer();

		addAppsContainer();

		addSettingContainer();
			
		if (addBottomFiller) {
			// The filler is only a child view; it is never stored in containers.
			addEmptyContainer(layoutWidth, fillerHeight);
		}
	}
	
	/**
	 * 添加设置模块
	 */
	private void addSettingContainer() {
		BaseContainer settingContainer = new SettingContainer(getContext());
		settingContainer.setId(7);
		settingContainer.setTouchListener(this);
		settingContainer
				.setEdgeDrawable(getResources().getDrawable(R.drawable.container_shadow));
		addView(settingContainer);
		containers.put(settingContainer.getId(), settingContainer);
	}
	
	
	private void addEmptyContainer(int width, int height) {
		EmptyContainer emptyContainer = new EmptyContainer(context);
		emptyContainer.setSize(width, height);
		// Fully transparent, so the filler only adds height.
		emptyContainer.setBackgroundColor(0x00000000);
		addView(emptyContainer);
	}

	/**
	 * 添加天气模块
	 */
	private void addWeatherContainer() {
		BaseContainer weatherContainer = new WeatherContainer(context);

		// Only the weather container gets an explicit cell size and matching LayoutParams from
		// DensityUtil, and it gets no edge shadow.
		weatherContainer.setCellSize(DensityUtil.containerWidth, DensityUtil.weatherHeight);

		weatherContainer.setLayoutParams(new LayoutParams(weatherContainer.cellWidth,
				weatherContainer.cellHeight));
		weatherContainer.setId(1);
		weatherContainer.setTouchListener(this);

		addView(weatherContainer);
		containers.put(weatherContainer.getId(), weatherContainer);
	}
	
	private void addCalendarContainer() {
		BaseContainer calendarContainer = new CalendarContainer(context);
		calendarContainer.setId(6);
		calendarContainer.setTouchListener(this);
		calendarContainer.setEdgeDrawable(getResources().getDrawable(
				R.drawable.container_shadow));
		addView(calendarContainer);
		containers.put(calendarContainer.getId(), calendarContainer);
	}

	// 电话模块
	private void addCallContainer() {
		BaseContainer callContainer = new CallContainer(context);
		callContainer.setId(2);
		callContainer.setTouchListener(this);
		containers.put(callContainer.getId(), callContainer);
		addView(callContainer);
		callContainer
				.setEdgeDrawable(getResources().getDrawable(R.drawable.container_shadow));
	}

	// sms模块
	private void addSmsContainer() {

		BaseContainer smsContainer = new SmsContainer(context);
		smsContainer.setTouchListener(this);
		smsContainer.setId(3);
		containers.put(smsContainer.getId(), smsContainer);
		addView(smsContainer);
		smsContainer.setEdgeDrawable(getResources().getDrawable(R.drawable.container_shadow));
	}
	
	// 开关模块
	private void addSwitchContainer() {

		BaseContainer switchContainer = new SwitchContainer(context);
		switchContainer.setId(4);
		switchContainer.setTouchListener(this);
		containers.put(switchContainer.getId(), switchContainer);
		addView(switchContainer);
		switchContainer
				.setEdgeDrawable(getResources().getDrawable(R.drawable.container_shadow));
	}

	// APPs模块
	private void addAppsContainer() {
		BaseContainer appsContainer = new APPsContainer(context);

		appsContainer.setId(5);
		appsContainer.setTouchListener(this);
		containers.put(appsContainer.getId(), appsContainer);
		addView(appsContainer);
		appsContainer
				.setEdgeDrawable(getResources().getDrawable(R.drawable.container_shadow));
	}

	private boolean isWidgetContainer(View child) {
		// A child implementing WidgetLifecycle passes; a null child does not.
		return child != null && child instanceof WidgetLifecycle;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (eventHandler != null) {
			// The gesture handler sees every event first, including events that children later
			// consume.
			eventHandler.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && getParent() != null) {
			// a second finger starts the gesture listener's swipe: the wrapping scroll view must not take it
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (touchTracker != null) {
					// Only the initial touch-down position goes to the shared ScrollDispatcher;
					// moves and ups are not forwarded here.
					touchTracker.dispatchScroll(this, event.getX(), event.getY());
				}
				break;
			}
		}
		// Normal dispatch still runs, so children receive the touch whatever the handlers above
		// did.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onContainerReady(BaseContainer container) {
		int containerId = container.getId();
		// Example: with container 2 selected, container 5 reporting ready makes container 2 scroll
		// back over 500 ms and selects 5. A repeat report from 5 then does nothing.
		if (selectedContainerId != containerId) {
			BaseContainer selectedContainer = (BaseContainer) containers.get(selectedContainerId);
			if (selectedContainer != null) {
				selectedContainer.scrollToStart(500L);
			}
			selectedContainerId = containerId;
		}
	}

	@Override
	public void onResume() {
		// First resume after attach(): the resize runnable is posted 10 ms later, and no child is
		// settled or resumed in this call.
		if (pendingAnimation) {
			pendingAnimation = false;
			postDelayed(new WidgetFrameResizer(this), 10);
		} else {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child != null && child instanceof BaseContainer) {
					BaseContainer container = (BaseContainer) child;
					// Every BaseContainer is settled, but only those implementing WidgetLifecycle
					// get onResume.
					container.settle();
					if (isWidgetContainer(container)) {
						WidgetLifecycle listener = (WidgetLifecycle) container;
						listener.onResume();
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null && child instanceof BaseContainer) {
				BaseContainer container = (BaseContainer) child;
				if (isWidgetContainer(container)) {
					WidgetLifecycle listener = (WidgetLifecycle) container;
					listener.onPause();
				}
			}
		}
	}

	@Override
	public void onStop() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null && child instanceof BaseContainer) {
				BaseContainer container = (BaseContainer) child;
				if (isWidgetContainer(container)) {
					WidgetLifecycle listener = (WidgetLifecycle) container;
					listener.onStop();
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null && child instanceof BaseContainer) {
				BaseContainer container = (BaseContainer) child;
				if (isWidgetContainer(container)) {
					WidgetLifecycle listener = (WidgetLifecycle) container;
					listener.onDestroy();
				}
				// Children lose their touch listener so they no longer call back into this frame.
				container.setTouchListener(null);
			}
		}
		if (containers != null) {
			containers.clear();
		}
		// Reset so that a later resume does not post the resizer.
		pendingAnimation = false;
		if (frameManager != null) {
			// These listener lists live on shared singletons, so they must be cleared here rather
			// than dropped with this view.
			frameManager.clearListeners();
		}
		if (touchTracker != null) {
			touchTracker.clearListeners();
		}
		ContentRegistry.getInstance().setTargetView(null);
		eventHandler = null;
		// With all children removed, later lifecycle calls loop over nothing.
		removeAllViews();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null && child instanceof BaseContainer) {
				BaseContainer container = (BaseContainer) child;
				if (isWidgetContainer(container)) {
					WidgetLifecycle listener = (WidgetLifecycle) container;
					listener.onActivityResult(requestCode, resultCode, intent);
				}
			}
		}
	}

	@Override
	public void attach(Activity activity) {
		this.activity = activity;
		pendingAnimation = true;
		frameManager = SuperWidgetManager.getInstance();
		contentRegistry = ContentRegistry.getInstance();
		// Needs the activity's layout to already contain main_scrollview; otherwise findViewById
		// returns null and that null becomes the registry target.
		contentRegistry.setTargetView(this.activity.findViewById(R.id.main_scrollview));
		contentRegistry.loadWallpaper(getContext(), false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			// Back always returns true. If frameManager exists but is disabled, the activity
			// finishes with the slide-up transition and closedBefore is set once. Whenever
			// frameManager exists, the key is then passed to it.
			case KeyEvent.KEYCODE_BACK : {
				if (frameManager != null) {
					if (!frameManager.isEnabled()) {
						if (activity != null) {
							activity.finish();

							ReflectionUtils.applyTransition(activity,
									R.anim.slide_top_in,
									R.anim.slide_self_top_out);
						}
						if (!SettingsManager.getInstance(getContext()).isClosedBefore()) {
							SettingsManager.getInstance(getContext()).setClosedBefore(true);
						}
					}
					frameManager.dispatchKeyEvent(KeyEvent.ACTION_DOWN, keyCode, event);
				}
				break;
			}
			// Other keys go to frameManager and then to the default View handling, whose result is
			// returned.
			default : {
				if (frameManager != null) {
					frameManager.dispatchKeyEvent(KeyEvent.ACTION_DOWN, keyCode, event);
				}
				result = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return result;
	}

	@Override
	public String getThemeName() {
		// A fixed name, independent of the theme SuperWidget loaded.
		return "com.sytadex.go.launcher.superwidget.theme.default";
	}

	@Override
	public void release() {
		// Release runs the full onDestroy teardown.
		onDestroy();
	}

	@Override
	public boolean isNotificationShown() {
		// Only stored and returned; nothing in this class reads it.
		return notificationShown;
	}

	@Override
	public void setNotificationShown(boolean shown) {
		notificationShown = shown;
	}
}
