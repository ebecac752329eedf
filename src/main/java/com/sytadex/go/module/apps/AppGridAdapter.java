/*
 * Adapter that feeds app shortcuts to a grid page. Each cell is inflated from folder_grid_item and
 * shows the app's icon and label. It also shows a check mark when the shortcut is selected, on one
 * of four icon backgrounds picked at random. The picked background is cached per position, so a
 * cell keeps the same background when it is redrawn. The shortcut is stored as the cell view's
 * tag.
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

import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.List;
import java.util.Random;

public class AppGridAdapter extends BaseAdapter
{
	private Random random;
	/**
	 * Maps each grid position to the drawable id it was given from backgroundIds, for the lifetime
	 * of the adapter.
	 */
	private SparseArray backgroundCache;
	private static int[] backgroundIds = new int[]
	{
		R.drawable.iconback_4_def3_1, 
		R.drawable.iconback_4_def3_2,
		R.drawable.iconback_4_def3_3, 
		R.drawable.iconback_4_def3_4
	};
	private List items;
	private Context context;
	private int pageIndex;

	@Override
	public Object getItem(int position)
	{
		return getAppInfo(position);
	}

	public AppGridAdapter(Context context, List list, int pageIndex)
	{
		super();
		this.context = context;
		items = list;
		this.pageIndex = pageIndex;
		backgroundCache = new SparseArray();
		// The seed is the current time, so each adapter instance produces a different background
		// pattern.
		random = new Random(System.currentTimeMillis());
	}

	
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	public AppShortcut getAppInfo(int position)
	{
		// Positions at or past the list size return null instead of throwing.
		return items != null && items.size() > position ? (AppShortcut)items.get(position) : null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The result stays null when the position has no shortcut or when inflation failed.
		View result = null;
		AppShortcut appInfo = getAppInfo(position);
		if (appInfo != null)
		{
			View view = convertView;
			
			// A recycled convertView is reused, and a new cell is inflated only when none is
			// given.
			if (view == null)
			{
				try
				{
					view = LayoutInflater.from(context).inflate(R.layout.folder_grid_item, parent, false);
				}
				catch (InflateException e)
				{
					// The inflation error is logged and view stays null, so this call returns
					// null.
					Logger.log("SelectableGridViewAdapter", e);
				}
			}
			if (view != null)
			{
				TextView label = (TextView) view.findViewById(R.id.name);
				ImageView image = (ImageView) view.findViewById(R.id.icon);
				ImageView background = (ImageView) view.findViewById(R.id.icon_bg);
				ImageView choice = (ImageView) view.findViewById(R.id.choice);

				if (appInfo.selected)
				{
					choice.setVisibility(View.VISIBLE);
				}
				else
				{
					choice.setVisibility(View.INVISIBLE);
				}

				// Each position keeps the randomly picked background once chosen
				if (backgroundCache.get(position) == null)
				{
					// Example: nextInt(4) returns 2, so the third background id is stored for this
					// position. The cache is keyed by position only, so after the list changes a
					// position keeps its earlier background.
					backgroundCache.put(position, backgroundIds[random.nextInt(backgroundIds.length)]);
				}

				background.setBackgroundResource((Integer) backgroundCache.get(position));

				Drawable icon = appInfo.icon;
				String title = appInfo.label;
				// A null icon or label leaves a recycled cell showing its previous content.
				if (icon != null)
					image.setBackgroundDrawable(icon);
				if (title != null)
					label.setText(title);
				view.setTag(appInfo);
				result = view;
			}
		}
		return result;
	}
}
