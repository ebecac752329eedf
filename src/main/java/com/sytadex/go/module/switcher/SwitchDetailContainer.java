/*
 * Shows the chosen quick switches as a horizontally paged row, five per page, and keeps each icon
 * in step with status broadcasts. setSwitchIds rebuilds the children from an id list, mapping ids
 * to ordinary items and keeping a BatteryView for id 16 in its own field; handleIntent routes each
 * broadcast either to that battery view or, through idForAction, to the matching item. The
 * receiver is registered at construction, dropped in onStop and registered again in onResume. A
 * looping PagerScroller fed by the touch methods does the paging, and drawOn paints only the
 * current page.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.handler.SwitchController;
import com.sytadex.go.module.switcher.handler.SwitchRegistry;
import com.sytadex.utils.components.CanvasDrawer;
import com.sytadex.utils.components.WidgetLifecycle;
import com.sytadex.utils.components.scroller.PagerHost;
import com.sytadex.utils.components.scroller.PagerScroller;

public class SwitchDetailContainer extends ViewGroup implements
		View.OnClickListener, ActionReceiver, CanvasDrawer,
		PagerHost, WidgetLifecycle {

	private IntentFilter filter;
	private SwitchBroacastReceiver receiver;
	private SwitchRegistry handlerManager;
	private SparseArray itemsById;
	private BatteryView batteryView;

	private int[] switchIds;

	private SwitchController drawableSource;

	/**
	 * Set up in initialize to loop, with scroll duration 400 and overshoot level 0; setScroller
	 * replaces it only with a non-null one.
	 */
	private PagerScroller scroller;

	private float touchDownX;
	private float touchDownY;

	private int currentPage;

	private int mainScreenWidth;
	private int mainScreenHeight;

	// 0：不拦截触摸事件，1：拦截触摸事件
	private int interceptState;

	public SwitchDetailContainer(Context context) {
		super(context);
		initialize();
	}

	public SwitchDetailContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SwitchDetailContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		interceptState = 0;
		// 注册广播
		filter = new IntentFilter();
		// The filter holds every entry of SwitchActions.ACTIONS, so a broadcast with any other
		// action never reaches the receiver.
		int length = SwitchActions.ACTIONS.length;
		for (int i = 0; i < length; i++) {
			String action = SwitchActions.ACTIONS[i];
			filter.addAction(action);
		}
		// Registered right away, so broadcasts can arrive before any setSwitchIds call; until
		// itemsById is filled they find no item and change nothing.
		receiver = new SwitchBroacastReceiver(this);
		// 注册广播接收者
		getContext().registerReceiver(receiver, filter);
		// 图标事件处理接口
		handlerManager = SwitchRegistry.getInstance();
		// 存储点击图标
		itemsById = new SparseArray();
		// 存储图标所有状态
		drawableSource = new SwitchController(getContext(),
				DeviceUtils.isLowResolution(getContext()));
		scroller = new PagerScroller(getContext(), this);
		scroller.setLoopEnabled(true);
		scroller.setScrollDuration(400);
		scroller.setOvershootLevel(0);
	}

	public void setSwitchIds(int[] switchIds) {
		// A null or empty list is ignored, leaving the current children and page count as they
		// are.
		if (null == switchIds || 0 >= switchIds.length) {
			return;
		}
		this.removeAllViews();
		// 开关顺序
		this.switchIds = switchIds;
		int length = this.switchIds.length;
		if (itemsById != null) {
			this.itemsById.clear();
		}
		for (int index = 0; index < length; index++) {
			// 16：电池
			if (this.switchIds[index] == 16) {
				// The battery cell is sized from the screen directly, 0.75 of the width split five
				// ways by 15 percent of the height: a width of 1080 gives (int)(1080 * 0.75f / 5)
				// = 162. It is not put in itemsById, so only handleBatteryChange reaches it.
				batteryView = new BatteryView(getContext());
				LayoutParams lp = new LayoutParams((int) (DensityUtil
						.screenWidth * 0.75f / 5), (int) (DensityUtil
						.screenHeight * 0.15f));
				batteryView.setLayoutParams(lp);
				addView(batteryView);
				batteryView.setOnClickListener(this);
			} else {
				SwitchDetailItem item = new SwitchDetailItem(getContext());
				addView(item);
				if (itemsById != null) {
					this.itemsById.put(this.switchIds[index], item);
				}
				item.setClickHandler(handlerManager.getHandler(getContext(),
						this.switchIds[index]));
				// If the controller has no icons for an id, setStates is skipped and setState(0)
				// does nothing, leaving a blank cell that still toggles its handler on tap.
				ToggleItem toggleItem = drawableSource.getItem(this.switchIds[index]);
				if (null != toggleItem) {
					item.setStates(toggleItem.icons);
				}
				item.setState(0);
			}
			// Runs for battery and ordinary ids alike, and only after the view for that id exists,
			// so a status broadcast handled by handleIntent can find it.
			handlerManager.getHandler(getContext(), this.switchIds[index])
					.broadcastStatus();
		}
		scroller.setPageCount(pageCountFor(length));
		scroller.setCurrentPage(0);
		scroller.setViewSize(mainScreenWidth, mainScreenHeight);
	}

	private int pageCountFor(int count) {
		// Rounds up to whole pages of five: 10 ids give 10 / 5 = 2, 7 give ceil(7.1 / 5) =
		// ceil(1.42) = 2, and 11 give ceil(11.1 / 5) = 3.
		return count % 5 == 0 ? count / 5 : (int) Math.ceil((count + 0.1) / 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(DensityUtil.screenWidth - DensityUtil.switchIconWidth,
				DensityUtil.switchIconHeight);
	}

	@Override
	protected void onLayout(boolean realChanged, int left, int top, int right,
			int bottom) {
		int width = right - left;
		int height = bottom - top;
		if (mainScreenWidth != width || mainScreenHeight != height) {
			mainScreenWidth = width;
			mainScreenHeight = height;
			scroller.setViewSize(mainScreenWidth, mainScreenHeight);
		}
		final int itemWidth = (mainScreenWidth / 5);
		int count = getChildCount();
		// All visible children go in one row from x = 1, each a fifth of the width: at width 500
		// they span 1-101, 101-201 and so on, so children past the fifth lie beyond the right
		// edge; hidden children take no slot.
		int xLeft = 1;
		int xRight = xLeft + itemWidth;
		for (int index = 0; index < count; index++) {
			View view = getChildAt(index);
			if (view != null && view.getVisibility() == View.VISIBLE) {
				view.layout(xLeft, 0, xRight, 0 + height);
				xLeft = xRight;
				xRight += itemWidth;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		scroller.resetFlag();
		super.dispatchDraw(canvas);
	}

	@Override
	public void onResume() {
		// The constructor already registered a receiver, so this registers again only after onStop
		// has dropped it.
		if (null == receiver) {
			receiver = new SwitchBroacastReceiver(this);
			getContext().registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {
		if (null != receiver) {
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onDestroy() {
		if (null != handlerManager) {
			handlerManager.clearCache();
		}
		if (itemsById != null) {
			itemsById.clear();
		}
		// Ending with onStop unregisters the receiver even if onStop was never called; if it was,
		// the null receiver skips the second unregister.
		onStop();
	}

	@Override
	public void handleIntent(Context context, Intent intent) {
		// Battery broadcasts are taken first, but only when a BatteryView exists; otherwise the
		// action goes through idForAction, which has no entry for the battery action and returns
		// -1, so nothing changes.
		boolean result = handleBatteryChange(intent);
		if (!result) {
			String action = intent.getAction();
			int id = idForAction(action);
			SwitchDetailItem sessionItem = null;
			if (id != -1) {
				if (itemsById != null) {
					sessionItem = (SwitchDetailItem) itemsById.get(id);
				}
			}
			if (null != sessionItem) {
				// Ordinary switches read their state index from the "STATUS" extra, defaulting to
				// 0, which picks a drawable from the item's states.
				int status = intent.getIntExtra("STATUS", 0);
				sessionItem.setState(status);
			}
		}
	}

	private boolean handleBatteryChange(Intent intent) {
		final String action = intent.getAction();
		if (action.equals(SwitchActions.ACTION_BATTERY_CHANGE)
				&& batteryView != null) {
			int level = intent.getIntExtra(SwitchActions.LEVEL_STRING, 0);
			int status = intent.getIntExtra(SwitchActions.STATUS_STRING, -1);
			batteryView.setStatus(status);
			batteryView.setLevel(level);
			if (DeviceUtils.isLowResolution(getContext())) {
				batteryView.setBackgroundResource(R.drawable.empty_hd);
			} else {
				batteryView.setBackgroundResource(R.drawable.empty);
			}
			batteryView.invalidate();
			return true;
		}
		return false;
	}

	/**
	 * An id returned here must equal the one in switchIds for its item to be found in itemsById;
	 * any action not listed returns -1.
	 */
	private int idForAction(String action) {
		if (action.equals(SwitchActions.ACTION_AIRPLANE_CHANGE)) {
			return 19;
		}
		if (action.equals(SwitchActions.ACTION_WIFI_CHANGE)) {
			return 21;
		}
		if (action.equals(SwitchActions.ACTION_AUTO_ROTATE_CHANGE)) {
			return 18;
		}
		if (action.equals(SwitchActions.ACTION_AUTO_SYNC_CHANGE)) {
			return 17;
		}
		if (action.equals(SwitchActions.ACTION_BRIGHTNESS_CHANGE)) {
			return 14;
		}
		if (action.equals(SwitchActions.ACTION_BLUETOOTH_CHANGE)) {
			return 15;
		}
		if (action.equals(SwitchActions.ACTION_GPRS_CHANGE)) {
			return 20;
		}
		if (action.equals(SwitchActions.ACTION_GPS_CHANGE)) {
			return 11;
		}
		if (action.equals(SwitchActions.ACTION_RINGER_CHANGE)) {
			return 5;
		}
		if (action.equals(SwitchActions.ACTION_VIBRATE_CHANGE)) {
			return 6;
		}
		if (action.equals(SwitchActions.ACTION_LOCK_SCENE_CHANGE)) {
			return 9;
		}
		if (action.equals(SwitchActions.ACTION_TIMEOUT_CHANGE)) {
			return 2;
		}
		if (action.equals(SwitchActions.ACTION_SD_MOUNT_CHANGE)) {
			return 4;
		}
		if (action.equals(SwitchActions.ACTION_SD_VOLUME_MOUNT_CHANGE)) {
			return 3;
		}
		if (action.equals(SwitchActions.ACTION_WIFI_AP_CHANGE)) {
			return 1;
		}
		if (action.equals(SwitchActions.ACTION_HAPTIC_FEEDBACK_CHANGE)) {
			return 10;
		}
		if (action.equals(SwitchActions.ACTION_FLASH_LIGHT_CHANGE)) {
			return 13;
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != scroller) {
			// Every event reaching this view feeds the scroller, and returning true keeps the rest
			// of the gesture coming here.
			scroller.onTouch(event, event.getAction());
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		/**
		 * 横向滑动超过阈值时拦截事件，交给scroller处理
		 */
		float x;
		float y;
		final int action = event.getAction();
		int actionMask = action & MotionEvent.ACTION_MASK;
		// Once intercepting, further MOVE events skip the checks and keep returning true; only UP
		// or CANCEL reset the state to 0.
		if (actionMask != MotionEvent.ACTION_MOVE
				|| interceptState == 0) {
			x = event.getX();
			y = event.getY();
			switch (actionMask) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = x;
				touchDownY = y;
				// A DOWN while the scroller is still moving is intercepted at once, so that touch
				// goes to the scroller instead of an icon.
				if (scroller.isFinished()) {
					interceptState = 0;
				} else {
					interceptState = 1;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				interceptState = 0;
				break;
			case MotionEvent.ACTION_MOVE: {
				int xDiff = (int) (x - touchDownX);
				int yDiff = (int) (y - touchDownY);
				int tmpX = Math.abs(xDiff);
				int tmpY = Math.abs(yDiff);
				// Mostly vertical moves are never taken, so the icons keep them: dx 30 with dy 40
				// is ignored, while dx 40 with dy 10 is taken when the touch slop is below 40.
				if (tmpX <= tmpY) {
					break;
				}
				if (tmpX > DensityUtil.touchSlop) {
					interceptState = 1;
					// The scroller receives this move event with action code 0, the value of
					// MotionEvent.ACTION_DOWN.
					scroller.onTouch(event, 0);
				}
			}
				break;
			}
		}
		return interceptState != 0;
	}

	@Override
	public PagerScroller getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(PagerScroller scroller) {
		if (null != scroller)
			this.scroller = scroller;
	}

	@Override
	public void onDragStart() {

	}

	@Override
	public void onDragEnd() {

	}

	@Override
	public void postAnimation() {

	}

	@Override
	public void onPageSettled(int pageIndex) {

	}

	@Override
	public void onPageChanged(int currentPage, int direction) {
		this.currentPage = currentPage;
	}

	@Override
	public void onScrollChanged(int newValue, int oldValue) {

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (scroller != null) {
			scroller.setViewSize(w, h);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller != null) {
			scroller.computeScroll();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == batteryView && handlerManager != null) {
			handlerManager.getHandler(getContext(), 16).toggle();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void drawOn(Canvas canvas) {
		// Draws only the current page: for page 1 it draws children 5 to 9, shifting each by its
		// column and back, e.g. the third by 2 * itemWidth; a short last page draws fewer.
		final int itemWidth = (mainScreenWidth / 5);
		int count = getChildCount();
		int pageStartIndex = currentPage * 5;
		for (int i = 0; i < 5; i++) {
			int itemIndex = pageStartIndex + i;
			if (itemIndex < count) {
				View view = getChildAt(itemIndex);

				canvas.translate(itemWidth * i, 0);
				view.draw(canvas);
				canvas.translate(-itemWidth * i, 0);
			}
		}
	}
}
