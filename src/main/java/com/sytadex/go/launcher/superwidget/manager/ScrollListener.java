/*
 * Receives the view and scroll offsets passed to ScrollDispatcher.dispatchScroll.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.view.View;

public interface ScrollListener {
	void onScroll(View view, float scrollX, float scrollY);
}
