/*
 * Handles clicks in the app-bar setting view. The view with id 1537 starts ChoiceAPPsActivity for
 * a result under APP_FOR_CHOICE_REQUEST_CODE; APPsDetailContainer.onActivityResult checks for that
 * code. Clicks on any other id do nothing.
 */
package com.sytadex.go.module.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.superwidget.global.APPsConstants;
import com.sytadex.utils.components.BaseSettingView;

/**
 * 应用条设置：添加（1537）打开应用选择界面
 */
public class APPsSettingView extends BaseSettingView
{
	public APPsSettingView(Context context)
	{
		super(context);
	}

	public APPsSettingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public APPsSettingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case 1537:
				// The cast requires the view to live in an Activity context, and the result is
				// delivered to that activity.
				Intent intent = new Intent(getContext(), ChoiceAPPsActivity.class);
				intent.putExtra("choice_type", 2);
				((Activity) getContext()).startActivityForResult(intent, APPsConstants.APP_FOR_CHOICE_REQUEST_CODE);
				break;
			default:
				break;
		}
	}
}
