/*
 * Shows the chosen app shortcuts as fixed-size cells in a row that pages horizontally through the
 * scroller inherited from PagedViewGroup. The list comes either from the loader thread started in
 * the constructor or from onActivityResult after the choice screen returns. Each new list goes
 * through updateData, which rebuilds the children and resets the page count and page. perPage and
 * pageCount derive the paging from DensityUtil's screen and cell sizes, and onMeasure and onLayout
 * place cells by the same numbers.
 */
package com.sytadex.go.module.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.sytadex.go.launcher.superwidget.data.apps.AppDataManager;
import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.superwidget.global.APPsConstants;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.WidgetLifecycle;

import java.util.List;

/**
 * 已选应用条：每个应用一个 APPsDetailItem，一页放不下时横向分页；没有应用时显示 EmptyAPPsView
 */
public class APPsDetailContainer extends PagedViewGroup implements WidgetLifecycle
{
	AppDataManager dataManager;
	/**
	 * A Handler built with no looper argument binds to the thread that constructs the view.
	 */
	Handler handler = new DetailListHandler(this);

	public APPsDetailContainer(Context context)
	{
		super(context);
		dataManager = new AppDataManager(context);
		// Loading starts as soon as the view is constructed, before it is attached.
		new DetailLoadThread(this, "load_detail_apps").start();
	}

	/**
	 * An empty or null list shows one EmptyAPPsView, so the group always has at least one child
	 * after this call.
	 */
	void updateData(List list)
	{
		removeAllViews();
		if (list != null && list.size() > 0)
		{
			for (Object obj : list)
			{
				APPsDetailItem item = new APPsDetailItem(getContext());
				item.setItem((AppShortcut) obj);
				addView(item);
			}
		}
		else
		{
			addView(new EmptyAPPsView(getContext()));
		}
		// The page count is set after the children are rebuilt because pageCount reads
		// getChildCount.
		scroller.setPageCount(pageCount());
		scroller.setCurrentPage(0);
		requestLayout();
		invalidate();
	}

	private int perPage()
	{
		// The row leaves one cell width free; with screenWidth 720 and cellWidth 160 this gives
		// (720-160)/160 = 3 cells per page, and Math.max keeps it at 1 on screens narrower than
		// two cells.
		return Math.max(1, (DensityUtil.screenWidth - DensityUtil.cellWidth) / DensityUtil.cellWidth);
	}

	private int pageCount()
	{
		// Ceiling division: 7 cells at 3 per page give (7+2)/3 = 3 pages.
		return Math.max(1, (getChildCount() + perPage() - 1) / perPage());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = DensityUtil.screenWidth - DensityUtil.cellWidth;
		int height = DensityUtil.cellHeight;
		setMeasuredDimension(width, height);
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			// The empty view spans the whole row; app cells are one cell wide.
			int childWidth = (count == 1 && child instanceof EmptyAPPsView) ? width : DensityUtil.cellWidth;
			child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int height = b - t;
		int count = getChildCount();
		if (count == 1 && getChildAt(0) instanceof EmptyAPPsView)
		{
			getChildAt(0).layout(0, 0, r - l, height);
			return;
		}
		int perPage = perPage();
		for (int i = 0; i < count; i++)
		{
			// Page offset plus slot offset: with 3 per page, a row width of 560 and cells of 160,
			// child 4 sits on page 1 in slot 1, at left = 560 + 160 = 720.
			int left = (i / perPage) * (r - l) + (i % perPage) * DensityUtil.cellWidth;
			getChildAt(i).layout(left, 0, left + DensityUtil.cellWidth, height);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Handles only the result of the choice screen that APPsSettingView starts with this
		// request code.
		if (requestCode == APPsConstants.APP_FOR_CHOICE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null)
		{
			List pkgs = data.getStringArrayListExtra(APPsConstants.APP_FOR_CHOICE_PKGS_KEY);
			updateData(dataManager.buildShortcuts(pkgs));
		}
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void onDestroy()
	{
	}
}
