/*
 * Serves a fixed list of ready-made page views to a ViewPager. instantiateItem adds the view for a
 * position to the pager and returns that view as the page's key; isViewFromObject matches keys by
 * identity, and destroyItem removes the view again.
 */
package com.sytadex.go.launcher.golauncherex;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 预览页的适配器，每页是一个已经创建好的View
 */
class PageViewAdapter extends PagerAdapter {

	private List pageViews;

	PageViewAdapter(List pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		// The page count follows the list size, so the list must not change without the pager
		// being told.
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = (View) pageViews.get(position);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
