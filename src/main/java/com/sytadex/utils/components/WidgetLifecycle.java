/*
 * Declares scroll-query and activity lifecycle hooks, all of them returning void.
 */
package com.sytadex.utils.components;

import android.content.Intent;

public interface WidgetLifecycle {
	void getScrollState();
	void getMaxOffset();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onStop();
	void onPause();
}
