package com.sytadex.go.module.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.utils.components.BaseSettingView;

/**
 * 短信设置栏：新建短信
 */
public class SmsSettingView extends BaseSettingView {

	public SmsSettingView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1025:
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				getContext().startActivity(intent);
			} catch (Exception e) {
				Logger.log("SmsSettingView", e);
			}
			break;
		}
	}
}
