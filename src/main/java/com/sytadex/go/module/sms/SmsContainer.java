/*
 * Builds the SMS tile from three parts: an icon that opens the messaging app, a content area
 * holding an SmsDetailView, and a settings strip with a single new-message item. The constructor
 * wires all three into BaseContainer once, through initViews. Of the lifecycle callbacks, only
 * onResume does any work. It makes the detail view query the inbox again, so the messages shown
 * are re-read each time the tile resumes.
 */
package com.sytadex.go.module.sms;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.wp8.util.ActivityLauncher;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseIcon;
import com.sytadex.utils.components.BaseSettingView;
import com.sytadex.utils.components.WidgetLifecycle;
import com.sytadex.utils.components.blend.BlendResult;

import java.util.ArrayList;

/**
 * 短信模块：图标打开短信，内容显示收件箱最新的短信，设置项新建短信
 */
public class SmsContainer extends BaseContainer implements View.OnClickListener, WidgetLifecycle {
	/**
	 * Kept as a field so onResume can reach it and call refresh.
	 */
	private SmsDetailView detailView;

	public SmsContainer(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// The tile is as wide as the screen and one cell high.
		setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.screenWidth, DensityUtil.cellHeight));

		BaseIcon icon = new BaseIcon(context);
		icon.viewWidth = DensityUtil.cellWidth;
		icon.viewHeight = DensityUtil.cellHeight;
		icon.setBackgroundResource(R.drawable.blue);
		icon.setDrawableResource(R.drawable.sms);
		icon.setOnClickListener(this);
		// onClick tests for this id, so both places must change together or the icon stops opening
		// messages.
		icon.setId(255);
		setHandleView(icon);

		detailView = new SmsDetailView(context);
		setContentView(detailView);

		BaseSettingView settingView = new BaseSettingView(context);
		settingView.setItemSize(DensityUtil.cellWidth, DensityUtil.cellHeight);
		ArrayList items = new ArrayList();
		// 唯一的设置项：新建短信
		BlendResult item = new BlendResult();
		item.mode = 1025;
		item.drawable = context.getResources().getDrawable(R.drawable.add);
		items.add(item);
		settingView.setItems(items);
		// Sized from totalWidth and totalHeight, which are read only after the item size and the
		// item list have been set.
		settingView.setLayoutParams(new ViewGroup.LayoutParams(settingView.totalWidth, settingView.totalHeight));
		settingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.settingview_line_bg));
		setSettingView(settingView);
	}

	@Override
	public void onClick(View v) {
		// The icon is the only view registered with this listener, so only a tap on it launches
		// messaging.
		if (v.getId() == 255) {
			ActivityLauncher.openMessages(getContext());
		}
	}

	@Override
	public void onResume() {
		// The new result arrives later through onEventsLoaded in SmsDetailView, not during this
		// call.
		detailView.refresh();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
