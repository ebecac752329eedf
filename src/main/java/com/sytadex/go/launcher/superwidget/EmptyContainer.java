/*
 * A blank view whose measured size is whatever setSize last set, ignoring the parent's measure
 * specs; before any setSize call it measures 0 by 0.
 */
package com.sytadex.go.launcher.superwidget;

import android.content.Context;
import android.view.View;

/**
 * 面板底部的空白占位，大小由setSize给定
 */
class EmptyContainer extends View {
	private int width;
	private int height;

	EmptyContainer(Context context) {
		super(context);
	}

	void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		// Without the layout request, the new size would not be measured until some other layout
		// pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}
}
