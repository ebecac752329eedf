/*
 * Builds the swipe panel that pairs a fixed handle icon with a pageable row of quick switches and
 * a settings strip holding one edit button. Tapping the handle opens EditActivity with the stored
 * switch list under request code 16. The new list comes back through onActivityResult and is also
 * re-read from the store on the next onResume; both paths push ids to the detail container only
 * when they differ from the current switchIds. Lifecycle calls are forwarded to the content view
 * when it is a custom view.
 */
package com.sytadex.go.module.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.go.launcher.superwidget.data.switches.SwitchDataHandler;
import com.sytadex.go.launcher.superwidget.util.ArrayUtils;
import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.go.launcher.superwidget.util.IntArrayTrimmer;
import com.sytadex.go.launcher.superwidget.util.ViewTypeChecker;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseIcon;
import com.sytadex.utils.components.WidgetLifecycle;
import com.sytadex.utils.components.blend.BlendResult;

import java.util.ArrayList;

public class SwitchContainer extends BaseContainer implements
		View.OnClickListener, WidgetLifecycle {

	private static final int ID_SWITCH_ICON = 255;
	private static final int ID_DETAIL_CONTAINER = 256;

	Handler handler;

	SwitchDetailContainer detailContainer;
	SwitchDataHandler switchStore;

	/**
	 * Set when the editor is launched so the next onResume knows to re-read the stored switches;
	 * cleared there.
	 */
	private boolean needToLaunchSettingActivity;

	/**
	 * Marked volatile so a write on one thread is seen by others; the background LoaderThread is
	 * handed this container during setup.
	 */
	volatile int[] switchIds;

	public SwitchContainer(Context context) {
		super(context);
		handler = new ResultHandler(this);
		setupViews();
	}

	public SwitchContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new ResultHandler(this);
		setupViews();
	}

	public SwitchContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new ResultHandler(this);
		setupViews();
	}

	private void setupViews() {
		// The panel is the full screen width and 15 percent of DensityUtil.metricsHeight tall, so
		// 1920 gives (int)(1920 * 0.15f) = 288.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtil.screenWidth,
				(int) (DensityUtil.metricsHeight * 0.15f));
		setLayoutParams(lp);
		// 左边的图标
		BaseIcon switchIcon = new BaseIcon(getContext());
		switchIcon.viewWidth = DensityUtil.switchIconWidth;
		switchIcon.viewHeight = DensityUtil.switchIconHeight;
		switchIcon.setBackgroundResource(R.drawable.switch_bg);
		switchIcon.setDrawableResource(R.drawable.switch_left_icon);
		switchIcon.setOnClickListener(this);
		switchIcon.setId(ID_SWITCH_ICON);
		setHandleView(switchIcon);
		// 开关详情
		switchStore = new SwitchDataHandler(getContext());
		detailContainer = new SwitchDetailContainer(getContext());
		detailContainer.setId(ID_DETAIL_CONTAINER);
		// 在后台线程中读取开关数据
		new LoaderThread(this, "query_switch_thread").start();
		setContentView(detailContainer);

		SwitchSettingView settingView = new SwitchSettingView(getContext());
		settingView.setItemSize(DensityUtil.switchIconWidth,
				DensityUtil.switchIconHeight);

		Resources res = getContext().getResources();
		ArrayList<BlendResult> settingList = new ArrayList<BlendResult>();
		BlendResult setting = new BlendResult();
		// The edit entry's mode is ID_EDIT_SETTING, the value SwitchSettingView.onClick checks
		// against the clicked view's id.
		setting.mode = SwitchSettingView.ID_EDIT_SETTING;
		setting.label = null;
		setting.drawable = res.getDrawable(R.drawable.edit_icon);
		settingList.add(setting);
		settingView.setItems(settingList);
		settingView.setLayoutParams(new ViewGroup.LayoutParams(settingView.totalWidth,
				settingView.totalHeight));
		settingView.setBackgroundDrawable(res
				.getDrawable(R.drawable.settingview_line_bg));
		setSettingView(settingView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case ID_SWITCH_ICON:
			// 启动快捷开关编辑
			needToLaunchSettingActivity = true;
			Intent launchIntent = new Intent(getContext(), EditActivity.class);
			launchIntent.putExtra("gowidget_is_tablet",
					DeviceUtils.isLowResolution(getContext()));
			// Without a store, as after onDestroy, the tap only sets the flag and launches
			// nothing.
			if (switchStore != null) {
				// 获取设置中的快捷开关
				launchIntent.putExtra("switchIds", switchStore.loadSwitches());
				launchIntent.putExtra("widgetId", 1);
				launchIntent.putExtra("from_super_widget_key", true);
				Context context = getContext();
				// Request code 16 is what onActivityResult checks; a non-Activity context cannot
				// receive a result, so there the editor runs in a new task and the change is
				// picked up only in onResume.
				if (context instanceof Activity) {
					((Activity) context).startActivityForResult(launchIntent,
							16);
				} else {
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launchIntent);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		if (ViewTypeChecker.isCustomView(contentView)) {
			((WidgetLifecycle) contentView).onResume();
		}
		if (needToLaunchSettingActivity) {
			needToLaunchSettingActivity = false;
			// Compares against the stored list so an unchanged list does not rebuild every child
			// view.
			int[] newIds = switchStore.getSwitches();
			if (!ArrayUtils.sameIntArrays(switchIds, newIds)) {
				switchIds = newIds;
				detailContainer.setSwitchIds(switchIds);
			}
		}
	}

	@Override
	public void onPause() {
		if (ViewTypeChecker.isCustomView(contentView)) {
			((WidgetLifecycle) contentView).onPause();
		}
	}

	@Override
	public void onStop() {
		if (ViewTypeChecker.isCustomView(contentView)) {
			((WidgetLifecycle) contentView).onStop();
		}
	}

	@Override
	public void onDestroy() {
		if (ViewTypeChecker.isCustomView(contentView)) {
			((WidgetLifecycle) contentView).onDestroy();
		}
		if (null != switchStore) {
			switchStore.release();
			switchStore = null;
		}
		if( handler != null ){
			handler = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 16) && (resultCode == Activity.RESULT_OK) && (data != null)) {
			if (data.getExtras() != null) {
				int[] currentArray = data.getIntArrayExtra("switchIds");
				// Both the stored value and the compared value pass through takeLeadingPositives;
				// a result equal to the current switchIds changes nothing.
				currentArray = IntArrayTrimmer
						.takeLeadingPositives(currentArray);
				if (!ArrayUtils.sameIntArrays(switchIds,
						IntArrayTrimmer.takeLeadingPositives(currentArray))) {
					switchIds = currentArray;
					if (detailContainer != null) {
						detailContainer.setSwitchIds(switchIds);
					}
				}
			}
		}
	}
}
