/*
 * A clickable view that draws one app shortcut's icon centred in the view and scaled to 48 dp on
 * each axis, and launches that shortcut when tapped. setItem supplies the icon. onLayout records
 * the view size and recomputes the centre and scale factors, which onDraw applies through a canvas
 * translate and scale.
 */
package com.sytadex.go.module.apps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;

public class APPsDetailItem extends View implements View.OnClickListener
{

	public APPsDetailItem(Context context)
	{
		super(context);
		init();
	}

	public APPsDetailItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public APPsDetailItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		setClickable(true);
		setOnClickListener(this);
		setBackgroundResource(R.drawable.screen_edit_item_select);
		iconHeight = DensityUtil.dipToPx(48.0F);
		iconWidth = DensityUtil.dipToPx(48.0F);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int width = right - left;
		int height = bottom - top;
		// A redraw is requested only when the size changed, but the centre and scale are
		// recomputed on every layout pass.
		if (width != viewWidth || height != viewHeight)
		{
			viewWidth = width;
			viewHeight = height;
			invalidate();
		}
		updateScale();
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (icon != null)
		{
			// The bounds are centred on the origin, so translating to the view centre places the
			// icon's middle on the view's middle.
			int hiw = icon.getIntrinsicWidth() >> 1;
			int hih = icon.getIntrinsicHeight() >> 1;
			icon.setBounds(-hiw, -hih, hiw, hih);

			canvas.save();
			canvas.translate(centerX, centerY);
			canvas.scale(scaleX, scaleY);
			icon.draw(canvas);
			canvas.restore();
			// The base drawing runs only when an icon is present.
			super.onDraw(canvas);
		}
	}

	// Centers the icon and scales it to the target icon size
	private void updateScale()
	{
		centerX = viewWidth >> 1;
		centerY = viewHeight >> 1;
		if (icon != null)
		{
			int hiw = icon.getIntrinsicWidth() >> 1;
			int hih = icon.getIntrinsicHeight() >> 1;
			icon.setBounds(-hiw, -hih, hiw, hih);
			// Example: at 2 px per dp, iconWidth is 96; for a 72 px wide icon, scaleX = 96.1 / 72
			// ≈ 1.335.
			scaleX = (iconWidth + 0.1f) / icon.getIntrinsicWidth();
			scaleY = (iconHeight + 0.1f) / icon.getIntrinsicHeight();
		}
	}

	private int centerX;
	private int centerY;
	private float scaleX;
	private float scaleY;
	private Drawable icon;
	private int iconWidth;
	private int iconHeight;
	private int viewWidth;
	private int viewHeight;

	public void setItem(AppShortcut item)
	{
		this.item = item;
		// A null item is stored, so clicks do nothing, while the icon field keeps whatever it held
		// before.
		if (item != null)
		{
			icon = item.icon;
			if (icon != null)
			{
				updateScale();
			}
			invalidate();
		}
	}

	private AppShortcut item;

	public void onClick(View v)
	{
		if (item != null)
		{
			item.launch(getContext());
		}
	}
}
