/*
 * Builds a full-screen calendar widget panel and routes lifecycle calls to its parts.
 * Initialisation adds three children in order: a day-of-month icon in the side column, a paged
 * event-detail area, and a settings strip with a single edit item. Tapping the icon opens the
 * calendar through the CalendarSettings singleton. Every lifecycle callback this container gets is
 * passed on to each child that implements WidgetLifecycle, so those children can register, refresh
 * or release their own resources.
 */
package com.sytadex.go.module.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseSettingView;
import com.sytadex.utils.components.WidgetLifecycle;
import com.sytadex.utils.components.blend.BlendResult;

import java.util.ArrayList;

public class CalendarContainer extends BaseContainer implements View.OnClickListener, WidgetLifecycle {

	public CalendarContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public CalendarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CalendarContainer(Context context) {
		super(context);
		initViews();
	}
	
	/**
	 * Runs from every constructor. The icon and the setting items use DensityUtil.sideWidth as
	 * their width, and the detail container measures itself to screenWidth minus sideWidth, so
	 * together they fill the screen width.
	 */
	private void initViews(){
		//初始化本空间大小
		this.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.screenWidth, DensityUtil.screenHeight));
		CalendarIcon calendarIcon = new CalendarIcon(getContext());
		//初始化图标大小
		calendarIcon.viewWidth = DensityUtil.sideWidth;
		calendarIcon.viewHeight = DensityUtil.screenHeight;
		// The background is set before the foreground drawable. The listener is set before the
		// view is added, so taps on the icon reach onClick.
		calendarIcon.setBackgroundResource(R.drawable.calendar_bg);
		
		calendarIcon.setDrawableResource(R.drawable.calendar_left_icon);
		//添加点击事件
		calendarIcon.setOnClickListener(this);
		// onClick tells the icon apart from other views by this id.
		calendarIcon.setId(CALENDAR_ICON_ID);
		setHandleView(calendarIcon);
		
		// The detail container loads its own events on construction and reports back through its
		// own callback.
		CalendarDetailContainer detailContainer = new CalendarDetailContainer(getContext());
		detailContainer.setId(DETAIL_CONTAINER_ID);
		setContentView(detailContainer);
		
		BaseSettingView settingView = new CalendarSettingView(getContext());
		settingView.setItemSize(DensityUtil.sideWidth, DensityUtil.screenHeight);
		Resources res = getContext().getResources();
		ArrayList<BlendResult> items = new ArrayList<BlendResult>();
		// The only setting entry: it carries the edit drawable, and its tag is null.
		BlendResult edit = new BlendResult();
		edit.mode = 514;
		edit.tag = null;
		edit.drawable = res.getDrawable(R.drawable.calendar_edit_icon);
		items.add(edit);
		settingView.setItems(items);
		settingView.setLayoutParams(new ViewGroup.LayoutParams(settingView.totalWidth, settingView.totalHeight));
		settingView.setBackgroundDrawable(res.getDrawable(R.drawable.settingview_line_bg));
		setSettingView(settingView);
	}

	/**
	 * The two ids are fixed constants rather than generated ids, so the switch in onClick can
	 * compare against them directly.
	 */
	private static final int CALENDAR_ICON_ID = 255;
	private static final int DETAIL_CONTAINER_ID = 256;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Only the icon's id is handled. Clicks from any other view that has this container as its
		// listener are ignored.
		switch(id) {
		case CALENDAR_ICON_ID:
			CalendarSettings.getInstance().openCalendar(getContext());
			break;
		}
	}

	@Override
	public void onResume() {
		//有子项会被遮盖则需遍历以激活
		int count = getChildCount();
		// The child count is read once before the loop, so every child present at that moment is
		// visited in add order.
		for (int i = 0; i < count; i++) {
			if (isCallbackView(getChildAt(i)))
				((WidgetLifecycle)getChildAt(i)).onResume();
			}
	}

	@Override
	public void onPause() {
		// Forwards to the same children, in the same way as the other lifecycle callbacks.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if (isCallbackView(getChildAt(i)))
				((WidgetLifecycle)getChildAt(i)).onPause();
			}
		
	}

	@Override
	public void onDestroy() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if (isCallbackView(getChildAt(i)))
				((WidgetLifecycle)getChildAt(i)).onDestroy();
			}
		
	}

	@Override
	public void onStop() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if (isCallbackView(getChildAt(i)))
				((WidgetLifecycle)getChildAt(i)).onStop();
		}
	}

	/**
	 * Filters out children that cannot take lifecycle calls, so the casts in the forwarding loops
	 * cannot fail.
	 */
	private boolean isCallbackView(View view) {
		return null != view && view instanceof WidgetLifecycle;
	}
}
