/*
 * Builds a launcher panel from three parts, all passed to BaseContainer setters during
 * construction: a handle icon, an APPsDetailContainer as content, and a setting view holding one
 * add entry. Tapping the handle does one of two things. If the hard-coded launcher package is
 * installed, it launches that package's fixed component and finishes the hosting activity when
 * there is one. If not, it opens ViewPageActivity. Activity results are forwarded to the detail
 * container, and the other lifecycle callbacks are empty.
 */
package com.sytadex.go.module.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.golauncherex.GoLauncherUtils;
import com.sytadex.go.launcher.golauncherex.ViewPageActivity;
import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.superwidget.util.ViewTypeChecker;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseIcon;
import com.sytadex.utils.components.BaseSettingView;
import com.sytadex.utils.components.WidgetLifecycle;
import com.sytadex.utils.components.blend.BlendResult;

import java.util.ArrayList;

public class APPsContainer extends BaseContainer implements View.OnClickListener, WidgetLifecycle
{

	public APPsContainer(Context context)
	{
		super(context);
		initViews();
	}

	public APPsContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public APPsContainer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Every constructor calls this once, so each instance builds its handle, content and setting
	 * view a single time. The handle and the setting items are sized from DensityUtil's cell width
	 * and height as they stand at that moment.
	 */
	private void initViews()
	{
		BaseIcon baseIcon = new BaseIcon(getContext());
		baseIcon.viewWidth = DensityUtil.cellWidth;
		baseIcon.viewHeight = DensityUtil.cellHeight;
		baseIcon.setBackgroundResource(R.drawable.app_bg);
		baseIcon.setDrawable(getResources().getDrawable(R.drawable.app_home_icon));
		baseIcon.setOnClickListener(this);
		// onClick switches on this id, so the two values must stay equal.
		baseIcon.setId(255);
		setHandleView(baseIcon);

		detailContainer = new APPsDetailContainer(getContext());
		setContentView(detailContainer);

		BaseSettingView sv = new APPsSettingView(getContext());
		sv.setItemSize(DensityUtil.cellWidth, DensityUtil.cellHeight);

		Resources res = getContext().getResources();
		ArrayList<BlendResult> menuItems = new ArrayList<BlendResult>();
		BlendResult menuItem = new BlendResult();
		// The setting view gets exactly one item: mode 1537, no label and the add drawable.
		menuItem.mode = 1537;
		menuItem.label = null;
		menuItem.drawable = res.getDrawable(R.drawable.add);
		menuItems.add(menuItem);
		sv.setItems(menuItems);

		// The layout size is read from totalWidth and totalHeight only after setItemSize and
		// setItems have been called on the view.
		sv.setLayoutParams(new ViewGroup.LayoutParams(sv.totalWidth, sv.totalHeight));
		sv.setBackgroundDrawable(res.getDrawable(R.drawable.settingview_line_bg));
		setSettingView(sv);
		// Names the component that the handle tap starts when its package is installed.
		launchItem = new AppShortcut();
		launchItem.packageName = "com.sytadex.go.launcherex";
		launchItem.className = "com.jiubang.ggheart.apps.desks.diy.GoLauncher";
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
			case 255:
				// The installed flag from GoLauncherUtils decides between launching the component
				// and showing ViewPageActivity.
				if(GoLauncherUtils.getPackageVersionInfo(getContext(), "com.sytadex.go.launcherex").installed)
				{
					if (launchItem != null)
					{
						launchItem.launch(getContext());
					}
					// A context that is not an Activity is left running after the launch.
					if(getContext() instanceof Activity)
					{
						((Activity) getContext()).finish();
					}
				}
				else
				{
					Intent intent = new Intent(getContext(), ViewPageActivity.class);
					getContext().startActivity(intent);
				}
				break;

			default:
				break;
		}
	}
	

	@Override
	public void onPause()
	{

	}

	@Override
	public void onResume()
	{

	}

	@Override
	public void onStop()
	{

	}

	@Override
	public void onDestroy()
	{

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result reaches the detail container only when ViewTypeChecker accepts it.
		if(ViewTypeChecker.isCustomView(detailContainer))
		{
			detailContainer.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	APPsDetailContainer detailContainer;
	private AppShortcut launchItem;
	
}
