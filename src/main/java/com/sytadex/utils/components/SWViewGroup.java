/*
 * Parent of BaseContainer: a plain ViewGroup; the container does its own measuring, layout,
 * drawing and touch handling.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class SWViewGroup extends ViewGroup {

	public SWViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SWViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SWViewGroup(Context context) {
		super(context);
	}
}
