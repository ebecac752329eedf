/*
 * Parent of BaseIcon: a view whose size is the viewWidth × viewHeight its owner sets, whatever
 * specs it is measured with. BaseContainer lays the handle out by that measured size and shifts
 * the content by viewWidth.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SWImageView extends View {
	public int viewWidth;
	public int viewHeight;

	public SWImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SWImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SWImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(viewWidth, viewHeight);
	}
}
