package com.sytadex.go.launcher.superwidget.utils;

import android.view.View;

import com.sytadex.utils.components.OnActivityLifeCycleListener;

public class TypeUtils {

	/**
	 * whether the view listens to the activity life cycle
	 */
	public static boolean isFlowActivityLife(View view) {
		return view != null && view instanceof OnActivityLifeCycleListener;
	}

}
