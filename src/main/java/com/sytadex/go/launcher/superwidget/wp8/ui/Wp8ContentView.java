/*
 * Hosts the wp8-style content as a full-screen black frame holding a vertical ScrollView around a
 * ContentFrameView, registered with ContentRegistry when built and unregistered on release. Every
 * touch goes first to an optional GestureHandler, and a press outside the frame's apps view
 * notifies that view. Resume refreshes the frame and destroy releases it; activity results and key
 * presses are routed to the frame's parts, the host activity and the shared SuperWidgetManager.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.go.launcher.superwidget.SuperWidgetContent;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.manager.ContentRegistry;
import com.sytadex.go.launcher.superwidget.manager.SuperWidgetManager;
import com.sytadex.go.launcher.superwidget.util.ReflectionUtils;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.utils.components.gesture.GestureHandler;
import com.sytadex.utils.components.gesture.TouchCallback;
import com.sytadex.utils.components.gesture.TouchListener;

public class Wp8ContentView extends FrameLayout implements SuperWidgetContent {
	private ScrollView scrollView;//实现该控件可以上下滚动
	private ContentFrameView contentFrame;
	private SuperWidgetManager widgetManager;
	private GestureHandler gestureHandler;
	private Activity activity;
	private boolean notificationShown;

	public Wp8ContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public Wp8ContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public Wp8ContentView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		widgetManager = SuperWidgetManager.getInstance();
		setBackgroundColor(0xff000000);

		// ScreenUtils must be initialised before its screen sizes are read below.
		ScreenUtils.init(getContext());

		contentFrame = new ContentFrameView(getContext(), new ViewConfig());
		contentFrame.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentFrame.setLayoutParams(params);

		scrollView = new ScrollView(getContext());
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.addView(contentFrame);
		// The scroll area is the screen width less small padding on both sides by the screen
		// height less the status bar, centred horizontally.
		LayoutParams lp = new LayoutParams(ScreenUtils.screenWidth
				- Dimens.itemPaddingSmall * 2, ScreenUtils.screenHeight
				- ScreenUtils.getStatusBarHeight(getContext()));
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		scrollView.setLayoutParams(lp);
		//　设置滚动条
		scrollView.setVerticalScrollBarEnabled(false);//隐藏滚动条
		addView(scrollView);
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 如果是wp8风格的话，那item将不显示标题
		ViewConfig.showTitle = false;
		// ViewConfig.showTitle is static, so setting it above turns titles off for every user of
		// ViewConfig, not just this frame.
		contentFrame.applyTheme();
		ContentRegistry.getInstance().setFrameView(contentFrame);
	}

	/**
	 * 判定x,y坐标点是否在当前View之外
	 * 
	 * @param v
	 * @param parent
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isTouchOutside(View v, ViewParent parent, float x, float y) {
		// Finds v's bounds in parent's coordinates by walking up from v and adding each ancestor's
		// left and top offsets less its vertical scroll, stopping at parent since event
		// coordinates are already relative to it. The top edge is raised by 50 dp, so presses just
		// above v still count as inside. v must be a descendant of parent, as the walk casts every
		// ancestor to ViewGroup.
		int l = v.getLeft();
		int r = v.getRight();
		int t = v.getTop() - DensityUtil.dipToPx(50.0F);
		int b = v.getBottom();
		for (ViewGroup p = (ViewGroup) v.getParent(); p != null; p = (ViewGroup) p.getParent()) {
			if (p == parent) {
				break;
			}
			l += p.getLeft();
			r += p.getRight() - p.getWidth();
			t += p.getTop() - p.getScrollY();
			b += p.getBottom() - p.getHeight() - p.getScrollY();
		}
		return !(x > l && x < r && y > t && y < b);
	}

	/**
	 * 设置手势监听
	 * 
	 * @param touchListener
	 * @param touchCallback
	 */
	public void setGestureListener(TouchListener touchListener,
			TouchCallback touchCallback) {
		gestureHandler = new GestureHandler(getContext(), touchListener,
				touchCallback);
	}

	// 防止多点触摸
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepting while more than one pointer is down takes the gesture from the children, so
		// they never see multi-touch.
		int pointerCount = event.getPointerCount();
		if (pointerCount > 1) {
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The gesture handler sees each event before any child, even events a child later
		// consumes.
		if (gestureHandler != null) {
			gestureHandler.onTouchEvent(event);
		}

		// getAction isn't masked, so only a plain first-finger down matches here.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (contentFrame != null
						&& contentFrame.appsView != null
						&& isTouchOutside(contentFrame.appsView, this,
								event.getX(), event.getY())) {
					contentFrame.appsView.onTouchOutside();
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onResume() {
		refresh();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		release();
	}

	public void refresh() {
		if (contentFrame != null) {
			contentFrame.refresh();
		}
	}

	@Override
	public void release() {
		// After release widgetManager is null, so later back presses are consumed without effect
		// and other keys go straight to the superclass.
		if (contentFrame != null) {
			contentFrame.release();
		}
		ContentRegistry.getInstance().setFrameView(null);
		if (widgetManager != null) {
			widgetManager.clearListeners();
			widgetManager = null;
		}
		gestureHandler = null;
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only successful results are handled; one request code schedules the apps view to
			// exit and the other schedules the pictures to load, each only if that part exists.
			if (requestCode == 65535) {
				if (contentFrame != null && contentFrame.appsView != null) {
					contentFrame.appsView.scheduleExit();
				}
			} else if (requestCode == 65536) {
				if (contentFrame != null && contentFrame.pictures != null) {
					contentFrame.pictures.scheduleLoad();
				}
			}
		}
	}

	/**
	 * 获取主题包名
	 */
	@Override
	public String getThemeName() {
		return "com.sytadex.go.launcher.superwidget.theme.wp8";
	}

	@Override
	public void attach(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isNotificationShown() {
		return notificationShown;
	}

	@Override
	public void setNotificationShown(boolean shown) {
		notificationShown = shown;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回键事件
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// When the manager is disabled, back closes the host activity with a slide
				// transition and records once that it was closed; either way the key goes to the
				// manager and is consumed.
				if (widgetManager != null) {
					if (!widgetManager.isEnabled()) {
						// finish()掉当前的activity
						if (activity != null) {
							activity.finish();
							ReflectionUtils.applyTransition(activity,
									R.anim.slide_top_in,
									R.anim.slide_self_top_out);
						}
						// 设置autoReturn标志位
						if (!SettingsManager.getInstance(getContext()).isClosedBefore()) {
							SettingsManager.getInstance(getContext()).setClosedBefore(true);
						}
					}
					widgetManager.dispatchKeyEvent(KeyEvent.ACTION_DOWN, keyCode,
							event);
				}
				break;
			default:
				// Other keys go to the manager and then to the superclass, whose result is
				// returned.
				if (widgetManager != null) {
					widgetManager.dispatchKeyEvent(KeyEvent.ACTION_DOWN, keyCode,
							event);
				}
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
