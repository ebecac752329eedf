/*
 * Shows a fixed two-by-two grid of shortcut tiles for camera, phone, browser and messaging. Each
 * tile is built from an icon, a label and an AppInfo created from a key string. buildTable creates
 * the tiles and their items once, from the constructor. shuffleBackgrounds then reaches the tiles
 * by id, and release reaches them through the lists.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.sytadex.go.launcher.superwidget.wp8.data.AppInfo;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InnerCommonAppsView extends FrameLayout {

	public InnerCommonAppsView(Context c) {
		super(c);
		mContext = c;
		buildTable();
	}

	private final int columnCount = 2, rowCount = 2;
	private Context mContext = null;
	private TableLayout appTable = null;
	List appViews = null;
	private final int baseViewId = 123456789;

	private List appItems = null;

	/**
	 * The three arrays are read together at index i * rowCount + j, so each must hold columnCount
	 * × rowCount = 4 entries in row-major order.
	 */
	private final int[] iconResIds = new int[] { R.drawable.camera,
			R.drawable.phone, R.drawable.browser, R.drawable.sms };
	private final int[] labelResIds = new int[] { R.string.camera,
			R.string.phone, R.string.browser, R.string.messaging };
	private final String[] labelKeys = new String[] { "camera", "phone",
			"browser", "sms" };

	private CommonAppClickListener itemClickListener = new CommonAppClickListener(
			this);

	/**
	 * Not random: tiles 0 and 2, the first in each row, use accentColor when titles are shown and
	 * lightColor otherwise, while tiles 1 and 3 always use accentColor.
	 */
	public void shuffleBackgrounds() {
		if (ViewConfig.showTitle) {
			appTable.findViewById(baseViewId).setBackgroundColor(
					ViewConfig.accentColor);
			appTable.findViewById(baseViewId + 2).setBackgroundColor(
					ViewConfig.accentColor);
		} else {
			appTable.findViewById(baseViewId).setBackgroundColor(
					ViewConfig.lightColor);
			appTable.findViewById(baseViewId + 2).setBackgroundColor(
					ViewConfig.lightColor);
		}
		appTable.findViewById(baseViewId + 1).setBackgroundColor(
				ViewConfig.accentColor);
		appTable.findViewById(baseViewId + 3).setBackgroundColor(
				ViewConfig.accentColor);
	}

	private void buildTable() {
		appTable = new TableLayout(mContext);
		appViews = new ArrayList();
		appItems = new ArrayList();

		TableRow.LayoutParams rowLayoutRightEven = new TableRow.LayoutParams(
				Dimens.itemSpacing, Dimens.itemSpacing);

		// The first tile of each row carries the right and bottom margins that space the grid; the
		// second tile (j == 1) has none.
		TableRow.LayoutParams rowLayoutLeftEven = new TableRow.LayoutParams(
				Dimens.itemSpacing, Dimens.itemSpacing);
		rowLayoutLeftEven.rightMargin = Dimens.textPaddingSmall;
		rowLayoutLeftEven.bottomMargin = Dimens.textPaddingSmall;

		CommonAppView item = null;
		TableRow aTableRow = null;
		AppInfo commonAppItem = null;

		for (int i = 0; i < (columnCount); i++) {
			aTableRow = new TableRow(mContext);

			for (int j = 0; j < rowCount; j++) {
				commonAppItem = new AppInfo(labelKeys[i * rowCount + j]);
				item = new CommonAppView(mContext, iconResIds[i * rowCount + j],
						labelResIds[i * rowCount + j], commonAppItem);
				if (j == 1) {
					item.setLayoutParams(rowLayoutRightEven);
				} else {
					item.setLayoutParams(rowLayoutLeftEven);
				}

				// Ids run from baseViewId to baseViewId + 3 in row-major order, matching the
				// offsets used by shuffleBackgrounds.
				item.setId(baseViewId + (i * rowCount) + j);
				item.setOnClickListener(itemClickListener);
				appItems.add(commonAppItem);
				appViews.add(item);
				aTableRow.addView(item);
			}
			appTable.addView(aTableRow);
		}
		addView(appTable);
	}

	/**
	 * The lists are nulled without checks, so this can run only once and the view can't be used
	 * afterwards.
	 */
	public void release() {
		Iterator ii = appViews.iterator();
		CommonAppView icon = null;
		while (ii.hasNext()) {
			icon = (CommonAppView) ii.next();
			icon.releaseAll();
		}
		appViews.clear();
		appViews = null;
		Iterator it = appItems.iterator();
		while (it.hasNext()) {
			AppInfo appItem = (AppInfo) it.next();
			appItem.recycleIcon();
		}
		appItems.clear();
		appItems = null;
		appTable = null;
	}

}
