/*
 * Callback interface that TouchManager invokes with the touched view and the touch coordinates.
 */
package com.sytadex.go.launcher.superwidget.manager;

import android.view.View;

public interface ITouchObserver {
	public void onTouch(View touchParent, float xPos, float yPos);
}
