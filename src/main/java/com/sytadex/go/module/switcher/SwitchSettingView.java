/*
 * Settings strip whose edit entry opens DragActivity with the switches loaded from its own
 * SwitchDataHandler. It starts the activity for request code 16 when hosted by an Activity, or in
 * a new task otherwise, and then passes the click on to the base class.
 */
package com.sytadex.go.module.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.switches.SwitchDataHandler;
import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.utils.components.BaseSettingView;

public class SwitchSettingView extends BaseSettingView {

	/**
	 * Used as the mode of the edit entry built in SwitchContainer and matched here against the
	 * clicked view's id.
	 */
	static final int ID_EDIT_SETTING = 1281;

	private SwitchDataHandler switchStore;

	public SwitchSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStore();
	}

	public SwitchSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStore();
	}

	public SwitchSettingView(Context context) {
		super(context);
		initStore();
	}

	private void initStore() {
		switchStore = new SwitchDataHandler(getContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ID_EDIT_SETTING:
			Intent launchIntent = new Intent(getContext(), DragActivity.class);
			launchIntent.putExtra("gowidget_is_tablet", DeviceUtils.isLowResolution(getContext()));
			launchIntent.putExtra("switchIds", switchStore.loadSwitches());
			launchIntent.putExtra("widgetId", 1);
			launchIntent.putExtra("from_super_widget_key", true);
			Context context = getContext();
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(launchIntent, 16);
			} else {
				// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launchIntent);
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

}
