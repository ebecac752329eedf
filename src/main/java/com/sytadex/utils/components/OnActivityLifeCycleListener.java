/*
 * Lifecycle callbacks that keep an implementer in step with the hosting activity, including pause,
 * stop, destroy, resume and activity results.
 */
package com.sytadex.utils.components;

import android.content.Intent;

/**
 * <br>类描述:实现此接口与ContainerView的活动生命周期同步
 */
public interface OnActivityLifeCycleListener {

	public void onPause();

	public void onStop();

	public void onDestroy();

	public void onResume();

	public void onActivityResult(final int requestCode,
									final int resultCode, final Intent data);

}
