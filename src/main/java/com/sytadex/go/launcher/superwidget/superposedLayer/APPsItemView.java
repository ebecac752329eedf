/*
 * Draws one icon centred in the view and scaled to a fixed 48 dp square, and holds the app
 * shortcut and slot index for that cell. Layout caches the view size and recomputes the centre and
 * scale through layoutIcon, which onDraw applies by translating to the centre and scaling icon
 * bounds that are centred on the origin. reset clears the shortcut and restores the placeholder
 * icon.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.touchhelper.R;

public class APPsItemView extends View implements View.OnClickListener {
	private Drawable icon;
	private int viewWidth;
	private int viewHeight;
	private int itemWidth;
	private int itemHeight;
	private int offX, offY;
	private float scaleX;
	private float scaleY;
	private int iconType;

	private int index;

	private AppShortcut appInfo;

	public APPsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public APPsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
		setOnClickListener(this);

		itemHeight = DensityUtil.dip2px(48.0F);
		itemWidth = DensityUtil.dip2px(48.0F);
		// iconType is still its default 0 when the constructors call this, so the placeholder
		// drawable is the one loaded here.
		if (iconType == 0) {
			icon = getResources().getDrawable(R.drawable.ic_favor_null);
		} else if (iconType == 1) {
			icon = getResources().getDrawable(R.drawable.ic_back);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int viewWidth = right - left;
		int viewHeight = bottom - top;
		// Only a real size change forces a redraw, but layoutIcon still runs on every layout pass.
		if (viewWidth != this.viewWidth || viewHeight != this.viewHeight) {
			this.viewWidth = viewWidth;
			this.viewHeight = viewHeight;
			invalidate();
		}

		layoutIcon();

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (icon != null) {
			// Half the intrinsic size on each side keeps the bounds centred on the origin, so the
			// translate to the view centre puts the icon's middle there.
			int imgW = icon.getIntrinsicWidth() >> 1;
			int imgH = icon.getIntrinsicHeight() >> 1;
			icon.setBounds(-imgW, -imgH, imgW, imgH);
			canvas.save();
			canvas.translate(offX, offY);
			canvas.scale(scaleX, scaleY);
			icon.draw(canvas);
			canvas.restore();
			super.onDraw(canvas);
		}
	}

	private void layoutIcon() {
		offX = viewWidth >> 1;
		offY = viewHeight >> 1;

		if (icon != null) {
			int imgW = icon.getIntrinsicWidth() >> 1;
			int imgH = icon.getIntrinsicHeight() >> 1;
			icon.setBounds(-imgW, -imgH, imgW, imgH);
			// Example: if dip2px(48) gives 96 and the icon is 96 px wide, scaleX is 96.1 / 96,
			// just over 1, so the drawn icon spans the whole item width.
			scaleX = (itemWidth + 0.1f) / icon.getIntrinsicWidth();
			scaleY = (itemHeight + 0.1f) / icon.getIntrinsicHeight();
		}
	}

	/**
	 * After this, getItemInfo returns null, which the apps container treats as a slot with no app.
	 */
	public void reset() {
		appInfo = null;
		if (iconType == 0) {
			icon = getResources().getDrawable(R.drawable.ic_favor_null);
		} else if (iconType == 1) {
			icon = getResources().getDrawable(R.drawable.ic_back);
		}
		layoutIcon();
		invalidate();
	}

	@Override
	public void onClick(View v) {
	}

	public AppShortcut getItemInfo() {
		return appInfo;
	}

	public int getIndex() {
		return index;
	}
}
