/*
 * Builds a horizontal row of CellSettingItem cells, one per BlendResult in the list; each cell is
 * item-sized and reports clicks back to this view. totalWidth and totalHeight describe the whole
 * row, and BaseContainer uses totalWidth both as its slide limit and to place the row.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.utils.components.blend.BlendResult;

import java.util.List;

public class BaseSettingView extends ViewGroup implements View.OnClickListener{
	protected int itemWidth;
	protected int itemHeight;
	private int itemCount;
	public int totalWidth;
	public int totalHeight;
	
	public BaseSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	 public BaseSettingView(Context context, AttributeSet attrs) {
	        super(context, attrs);
    }
	 
    public BaseSettingView(Context context) {
        super(context);
    }
    
    public void setItemSize(int width, int height) {
    	itemWidth = width;
    	itemHeight = height;
    }
    
    /**
     * setItemSize must come first, since every cell and both totals use itemWidth; all cells share
     * one LayoutParams instance. A null or empty list adds nothing and leaves the totals as they
     * were. Example: 3 items of 80 px give totalWidth 240.
     */
    public void setItems(List list) {
    	if (list != null && list.size() > 0) {
    		itemCount = list.size();
    		Context context = getContext();
			LayoutParams params = new LayoutParams(itemWidth, itemHeight);
			CellSettingItem childView;
			BlendResult res;
			for (Object object : list) {
				res = (BlendResult) object;
				childView = new CellSettingItem(context);
				childView.cellWidth = itemWidth;
				childView.cellHeight = itemHeight;
				childView.setLayoutParams(params);
				childView.setInfo(res);
				childView.setOnClickListener(this);
				addView(childView);
			}
			totalWidth = itemWidth * itemCount;
			totalHeight = itemHeight;
		}
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { 
        int vleft = 0;
    	int childCount = getChildCount();
    	CellSettingItem child;
    	for (int i =0; i < childCount; i++) {
			// Every child is cast to CellSettingItem, so a child of another type would throw
			// ClassCastException.
			child = (CellSettingItem) getChildAt(i);
			if (child != null && child.getVisibility() == View.VISIBLE) {
				child.layout(vleft, t, vleft + child.cellWidth, b);
				vleft += child.cellWidth;
			}
		}
    }

	@Override
	public void onClick(View v) {
		if(v instanceof CellSettingItem) {
			// Cell ids come from each BlendResult's mode through setInfo; only 1025 has a case,
			// and it only logs.
			switch (v.getId()) {
			case 1025:
				Log.v("Avery", " Click the SMS_NEW");
				break;

			default:
				break;
			}
		}
	}

	public int getItemWidth() {
		return itemWidth;
	}
}
