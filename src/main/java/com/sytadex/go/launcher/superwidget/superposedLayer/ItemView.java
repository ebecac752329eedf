/*
 * Bare LinearLayout subclass built with a null context.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.widget.LinearLayout;

public class ItemView extends LinearLayout {
	protected ItemView() {
		super(null);
	}
}
