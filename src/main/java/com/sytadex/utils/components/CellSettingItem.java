/*
 * Cell that paints one BlendResult's bitmap, or its drawable when no usable bitmap exists,
 * centered over a selector background; its view id is the result's mode. cellWidth and cellHeight
 * are set by its owner instead of being measured here, and the cell places no children.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.utils.components.blend.BlendResult;

public class CellSettingItem extends ViewGroup {
	private BlendResult info;
	private Drawable drawable;
	private Bitmap bitmap;
	public int cellWidth;
	public int cellHeight;
	
	private int contentWidth;
	private int contentHeight;
	
	public CellSettingItem(Context context) {
		super(context);
	}
	
	public void setInfo(BlendResult info) {
		if (info != null) {
			this.info = info;
			setId(info.mode);
			// A recycled bitmap is passed over in favor of the drawable; when neither is usable,
			// only the id and background are set.
			if (info.bitmap != null && !info.bitmap.isRecycled()) {
				bitmap = info.bitmap;
				contentWidth = bitmap.getWidth();
				contentHeight = bitmap.getHeight();
			} else if (info.drawable != null){
				drawable = info.drawable;
				contentWidth = drawable.getIntrinsicWidth();
				contentHeight = drawable.getIntrinsicHeight();
				drawable.setBounds(0, 0, contentWidth, contentHeight);
			}
			setBackgroundResource(R.drawable.setting_item_selector);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (bitmap != null && !bitmap.isRecycled()) {
			// Centers the image in the cell: an 80 px cell with a 48 px bitmap gives drawX 16. The
			// translation is undone afterwards instead of saving the canvas.
			int drawX = (cellWidth - contentWidth )/2;
			int drawY = (cellHeight - contentHeight) /2;
			canvas.translate(drawX, drawY);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.translate(-drawX, -drawY);
		} else if (drawable != null) {
			int drawX = (cellWidth - contentWidth )/2;
			int drawY = (cellHeight - contentHeight) /2;
			canvas.translate(drawX, drawY);
			drawable.draw(canvas);
			canvas.translate(-drawX, -drawY);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}
}
