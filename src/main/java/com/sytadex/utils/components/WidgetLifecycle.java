/*
 * Declares the activity lifecycle hooks a container or its children take, all of them returning void.
 */
package com.sytadex.utils.components;

import android.content.Intent;

public interface WidgetLifecycle {
	void onResume();
	void onDestroy();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onStop();
	void onPause();
}
