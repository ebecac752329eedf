/*
 * Lays out a list of app shortcuts as pages of four-column GridViews and lets the user pick from
 * them. setItems splits the list into pages, resets the scroller and tells the indicator listener.
 * Taps arrive through onItemClick and either report one item to the choose listener or toggle the
 * item's selected flag. getSelectedItems later reads those flags back from the same AppShortcut
 * objects.
 */
package com.sytadex.go.module.apps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.utils.components.OnScreenChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的应用网格，每页一个 GridView（AppGridAdapter）。
 * 选择模式 0：单选，点击即回调 OnItemChooseListener；1：多选，点击切换勾选
 */
public class SelectableGridView extends PagedViewGroup implements AdapterView.OnItemClickListener
{
	private static final int COLUMNS = 4;
	/**
	 * Sixteen items per page in four columns means four rows per grid.
	 */
	private static final int ITEMS_PER_PAGE = 16;

	/**
	 * Defaults to multi-select until setChoiceMode is called.
	 */
	private int choiceMode = 1;
	private OnItemChooseListener chooseListener;
	private OnScreenChangeListener indicatorListener;
	private List items;

	public SelectableGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller.setOverrideDrag(true);
	}

	public void setChoiceMode(int mode, OnItemChooseListener l)
	{
		choiceMode = mode;
		chooseListener = l;
	}

	public void setIndicatorListener(OnScreenChangeListener l)
	{
		indicatorListener = l;
	}

	public void setItems(List list)
	{
		items = list;
		int before = getChildCount();
		removeAllViews();
		int size = list != null ? list.size() : 0;
		// 37 items give pages starting at 0, 16 and 32, holding 16, 16 and 5 items; an empty list
		// adds no grid.
		for (int start = 0, page = 0; start < size; start += ITEMS_PER_PAGE, page++)
		{
			GridView grid = new GridView(getContext());
			grid.setNumColumns(COLUMNS);
			// Each adapter gets its own copy of a slice, but the AppShortcut objects in it are the
			// same ones as in items, so flags toggled in a grid show up in getSelectedItems.
			grid.setAdapter(new AppGridAdapter(getContext(), new ArrayList(list.subList(start, Math.min(size, start + ITEMS_PER_PAGE))), page));
			grid.setOnItemClickListener(this);
			addView(grid);
		}
		// Kept at least 1 even when no grid was added.
		scroller.setPageCount(Math.max(1, getChildCount()));
		scroller.setCurrentPage(0);
		if (indicatorListener != null)
		{
			// Passes the new page count and then the count before the rebuild.
			indicatorListener.onScreenCountChange(getChildCount(), before);
			// Uses the same (old, new) order as onPageChanged; both are 0 after a reset.
			indicatorListener.onCurrentScreenChange(0, 0);
		}
		requestLayout();
	}

	/** 勾选的应用，按列表顺序 */
	public List getSelectedItems()
	{
		List selected = new ArrayList();
		if (items != null)
		{
			for (Object obj : items)
			{
				if (((AppShortcut) obj).selected)
				{
					selected.add(obj);
				}
			}
		}
		return selected;
	}

	public void recycle()
	{
		removeAllViews();
		// With items cleared, getSelectedItems returns an empty list.
		items = null;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		AppShortcut item = (AppShortcut) parent.getItemAtPosition(position);
		// A position with no item does nothing.
		if (item == null)
		{
			return;
		}
		if (choiceMode == 0)
		{
			if (chooseListener != null)
			{
				chooseListener.onItemClick(view, item);
			}
		}
		else
		{
			// The check mark on the tapped cell is set directly, so the adapter needs no refresh.
			item.selected = !item.selected;
			view.findViewById(R.id.choice).setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The group takes its size from the parent's specs, and each grid is forced to exactly
		// that size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int offset = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			// Grids sit side by side one view width apart; page 2 starts at 2 × width.
			getChildAt(i).layout(offset, 0, offset + width, b - t);
			offset += width;
		}
	}

	public void onPageChanged(int newPage, int oldPage)
	{
		if (indicatorListener != null)
		{
			// Keeps the page indicator in step when the scroller changes page.
			indicatorListener.onCurrentScreenChange(oldPage, newPage);
		}
	}
}
