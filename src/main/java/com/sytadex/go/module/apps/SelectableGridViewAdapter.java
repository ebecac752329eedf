/*
 * Backs a grid of app items, each shown with its icon, its name, a checkmark when the item's
 * mIsChecked flag is set, and a background drawn at random from four drawables. Each position
 * keeps the background it first drew for the adapter's lifetime, so scrolling back does not
 * reshuffle them. The screen index is only stored and returned to callers. Views are recycled
 * through convertView, and the bound APPItem is stored as the view's tag.
 */
package com.sytadex.go.module.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.data.apps.APPItem;
import com.sytadex.go.launcher.superwidget.utils.LogUtils;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.List;
import java.util.Random;

/**
 * 选择性GridView适配器
 */
public class SelectableGridViewAdapter extends BaseAdapter {

	private static final String TAG = "SelectableGridViewAdapter";
	/** 图标背景 */
	private static int[] sBgResIDs = new int[] { R.drawable.iconback_4_def3_1,
			R.drawable.iconback_4_def3_2, R.drawable.iconback_4_def3_3,
			R.drawable.iconback_4_def3_4 };
	private Context mContext;
	private List<APPItem> mAppItems;
	private int mScreenIndex;
	/** 随机数生成器 */
	private Random mRandom;
	/** icon背景ID数组，key:appinfo在list中的位置，value:icon背景ID */
	private SparseArray<Integer> mBgresIDArray;

	public SelectableGridViewAdapter(Context context, List<APPItem> appItems, int screenIndex) {
		mContext = context;
		mAppItems = appItems;
		mScreenIndex = screenIndex;
		mBgresIDArray = new SparseArray<Integer>();
		// Seeded with the current time, so separate adapter instances draw different background
		// sequences.
		mRandom = new Random(System.currentTimeMillis());
	}
	
	@Override
	public int getCount() {
		return mAppItems != null ? mAppItems.size() : 0;
	}

	@Override
	public APPItem getItem(int position) {
		// Positions past the end return null rather than throwing, and getView then returns null
		// for them.
		return mAppItems != null && mAppItems.size() > position ? mAppItems
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getScreenIndex() {
		return mScreenIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 取出数据
		final APPItem appInfo = getItem(position);
		if (appInfo == null) {
			return null;
		}

		View view = convertView;

		// A recycled view is reused as is; only a missing one is inflated, and if inflation fails
		// the method returns null.
		if (view == null) {

			try {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.folder_grid_item, parent, false);

			} catch (InflateException e) {
				LogUtils.log(TAG, e);
			}
			if (view == null) {
				return null;
			}
		} 

		TextView name = (TextView) view.findViewById(R.id.name);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		ImageView icon_bg = (ImageView) view.findViewById(R.id.icon_bg);
		ImageView choice = (ImageView) view.findViewById(R.id.choice);
		
		if (appInfo.mIsChecked) {
			choice.setVisibility(View.VISIBLE);
		} else {
			choice.setVisibility(View.INVISIBLE);
		}
		
		// The background is drawn once per position and cached; e.g. if position 3 first draws the
		// second drawable, it keeps that drawable on every later bind.
		if (mBgresIDArray.get(position) == null) {
			mBgresIDArray.put(position, sBgResIDs[mRandom.nextInt(sBgResIDs.length)]);
		}

		icon_bg.setBackgroundResource(mBgresIDArray.get(position));

		Drawable iconDrawable = appInfo.mIcon;
		String appInfoName = appInfo.mAPPName;

		// A null icon or name leaves whatever the view already shows, which may come from an
		// earlier item when the view is recycled.
		if (iconDrawable != null) {
			icon.setBackgroundDrawable(iconDrawable);
		}
		if (appInfoName != null) {
			name.setText(appInfoName);
		}
		view.setTag(appInfo);

		return view;
	}

}
