/*
 * Shows up to eight tappable tiles in two table rows of four. The tiles are filled by refreshItems
 * from the apps returned by AppDatabaseHandler.getInstalledApps, followed by action tiles for
 * adding apps, toggling the background and opening settings. Each tile view and its AppInfo share
 * one index, equal to the view id minus baseViewId, and onItemClick uses it to pick what a tap
 * does. editState gates clicks. enterEditMode shakes the removable tiles and registers this view
 * with SuperWidgetManager, and exitEditMode, scheduleExit and refreshItems each undo that
 * registration.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.sytadex.go.launcher.superwidget.manager.ContentRegistry;
import com.sytadex.go.launcher.superwidget.manager.KeyEventHandler;
import com.sytadex.go.launcher.superwidget.manager.SuperWidgetManager;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.superwidget.wp8.data.AppDatabaseHandler;
import com.sytadex.go.launcher.superwidget.wp8.data.AppInfo;
import com.sytadex.go.launcher.superwidget.wp8.data.AppListMultiple;
import com.sytadex.go.launcher.superwidget.wp8.data.IconPathResolver;
import com.sytadex.go.module.setting.SettingsLauncher;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class InnerAppsView extends FrameLayout implements KeyEventHandler {

	private Vibrator vibrator;

	public InnerAppsView(Context c) {
		super(c);
		mContext = c;
		init();
	}

	/**
	 * The grid is columnCount table rows of rowCount tiles each (init's outer loop builds rows),
	 * giving appCount = 2 × 4 = 8 tiles; shuffleBackgrounds also uses rowCount as the number of
	 * tiles to highlight.
	 */
	private final int columnCount = 2, rowCount = 4, appCount = 8;
	private Context mContext = null;
	private TableLayout appTable = null;
	private List appViews = null;
	/**
	 * Tile ids run from baseViewId to baseViewId + 7; subtracting baseViewId gives the shared
	 * index into appViews and appItems.
	 */
	private final int baseViewId = 223456789;

	private AppDatabaseHandler appDataStore = null;

	/**
	 * Stays null until refreshItems runs, so refreshItems must come before clicks or enterEditMode
	 * read it; holds the installed apps first, then the action items.
	 */
	List appItems = null;

	/**
	 * Target size for the stored fallback icon when bindItem has to scale it.
	 */
	private int iconWidth = Dimens.itemHeightLarge,
			iconHeight = Dimens.itemHeightLarge;

	private AppClickListener itemClickListener = new AppClickListener(this);

	private AppLongClickListener itemLongClickListener = new AppLongClickListener(
			this);

	// 0 = normal mode, 1 = edit mode
	private int editState = 0;

	/**
	 * Set while an AppsRefreshTask is pending so scheduleExit posts only one; refreshItems clears
	 * it.
	 */
	private boolean refreshPosted;

	/**
	 * Does nothing in edit mode. Positions 1, 2 and 3 mark the action items from addSpecialItems;
	 * any other position launches the app bound to the tapped tile.
	 */
	void onItemClick(View v) {
		if (editState != 0) {
			return;
		}
		final CommonAppView view = (CommonAppView) appViews.get(v.getId()
				- baseViewId);
		final int position;
		position = ((AppInfo) appItems.get(v.getId() - baseViewId))
				.getPosition();
		switch (position) {
		case 1:
			launchAppPicker(getContext());
			break;
		case 2:
			ContentRegistry.getInstance().toggleBackground();
			break;
		case 3:
			SettingsLauncher.startSettings(getContext());
			break;
		default:
			if (view != null) {
				view.launchApp();
			}
			break;
		}
	}

	/**
	 * Action items are the plus, colour and settings entries; enterEditMode skips them, so they
	 * get no cancel button and no shake.
	 */
	boolean isActionItem(final AppInfo item) {
		if (item == null) {
			return false;
		}
		final int pos = item.getPosition();
		return (pos == 2
				|| pos == 1
				|| pos == 3);
	}

	/**
	 * Returns at once if already editing. Vibrates for 30 ms, then visits only the first
	 * appItems.size() tiles, so unbound tiles stay still. Registers this view as a listener and
	 * enables the manager.
	 */
	final void enterEditMode() {
		if (editState == 1) {
			return;
		}
		if (vibrator != null) {
			vibrator.vibrate(30);
		}
		CommonAppView view = null;
		for (int i = 0; i < appItems.size(); i++) {
			view = (CommonAppView) appViews.get(i);
			if (view != null) {
				final AppInfo item = (AppInfo) appItems.get(i);
				if (!isActionItem(item)) {
					view.showCancelButton();
					startShake(view);
				}
			}
		}
		editState = 1;
		if (superWidgetManager != null) {
			superWidgetManager.addListener(this);
			superWidgetManager.setEnabled(true);
		}
	}

	/**
	 * The refresh reloads from the store, which also leaves edit mode and rebinds the remaining
	 * tiles.
	 */
	public void removeApp(String className) {
		appDataStore.deleteAppInfo(className);
		refreshItems();
	}

	private void launchAppPicker(Context context) {
		Intent i = new Intent();
		i.setClass(context, AppListMultiple.class);
		i.setAction("com.sytadex.go.launcher.superwidget.wp8.data.AppListMultiple");
		// An Activity can return a result under request code 65535; any other Context needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity.
		if ((context instanceof Activity)) {
			Activity activity = (Activity) context;
			activity.startActivityForResult(i, 65535);
		} else {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	public void shuffleBackgrounds() {
		Random r = new Random();
		final List highlighted = new ArrayList();
		int rand = -1;
		// pick four distinct tiles to highlight
		for (int i = 0; i < rowCount; i++) {
			rand = r.nextInt(appCount);
			if (highlighted.contains(rand) == true) {
				// A repeated index re-runs this iteration, so the loop ends with exactly rowCount
				// distinct values out of 0 to 7.
				i--;
			} else {
				highlighted.add(rand);
			}
		}
		// Highlighted tiles get darkColor when titles are shown and lightColor otherwise; the rest
		// use accentColor.
		if (ViewConfig.showTitle) {
			for (int i = 0; i < appCount; i++) {
				if (highlighted.contains(i)) {
					appTable.findViewById(baseViewId + i).setBackgroundColor(
							ViewConfig.darkColor);
				} else {
					appTable.findViewById(baseViewId + i).setBackgroundColor(
							ViewConfig.accentColor);
				}
			}
		} else {
			for (int i = 0; i < appCount; i++) {
				if (highlighted.contains(i)) {
					appTable.findViewById(baseViewId + i).setBackgroundColor(
							ViewConfig.lightColor);
				} else {
					appTable.findViewById(baseViewId + i).setBackgroundColor(
							ViewConfig.accentColor);
				}
			}
		}
	}

	private SuperWidgetManager superWidgetManager;

	private void init() {
		appTable = new TableLayout(mContext);
		appViews = new ArrayList();
		superWidgetManager = SuperWidgetManager.getInstance();

		// The first tile of each row has no left margin and the others get textPaddingSmall; the
		// first row uses textPaddingSmall as its top margin and the second row uses
		// itemInnerWidth.
		TableRow.LayoutParams rowLayoutRightEven = new TableRow.LayoutParams(
				Dimens.itemSpacing, Dimens.itemSpacing);
		rowLayoutRightEven.leftMargin = Dimens.textPaddingSmall;
		rowLayoutRightEven.topMargin = Dimens.textPaddingSmall;

		TableRow.LayoutParams rowLayoutLeftEven = new TableRow.LayoutParams(
				Dimens.itemSpacing, Dimens.itemSpacing);
		rowLayoutLeftEven.leftMargin = 0;
		rowLayoutLeftEven.topMargin = Dimens.textPaddingSmall;

		TableRow.LayoutParams rowLayoutL = new TableRow.LayoutParams(
				Dimens.itemSpacing, Dimens.itemSpacing);
		rowLayoutL.topMargin = Dimens.itemInnerWidth;
		rowLayoutL.leftMargin = 0;

		TableRow.LayoutParams rowLayoutR = new TableRow.LayoutParams(
				Dimens.itemSpacing, Dimens.itemSpacing);
		rowLayoutR.topMargin = Dimens.itemInnerWidth;
		rowLayoutR.leftMargin = Dimens.textPaddingSmall;

		CommonAppView item = null;
		TableRow aTableRow = null;

		// i counts table rows and j counts tiles within a row, so ids go 0 to 3 in the first row
		// and 4 to 7 in the second.
		for (int i = 0; i < columnCount; i++) {
			aTableRow = new TableRow(mContext);

			for (int j = 0; j < rowCount; j++) {
				item = new CommonAppView(mContext, null);
				item.setBackgroundColor(ViewConfig.accentColor);
				if (i == 0) {
					if (j == 0) {
						item.setLayoutParams(rowLayoutLeftEven);
					} else {
						item.setLayoutParams(rowLayoutRightEven);
					}
				} else {
					if (j == 0) {
						item.setLayoutParams(rowLayoutL);
					} else {
						item.setLayoutParams(rowLayoutR);
					}
				}
				item.setId(baseViewId + (i * rowCount) + j);
				appViews.add(item);

				item.setOnClickListener(itemClickListener);
				item.setOnLongClickListener(itemLongClickListener);

				aTableRow.addView(item);
			}
			appTable.addView(aTableRow);
		}
		addView(appTable);
		appDataStore = new AppDatabaseHandler(mContext);
		// Must follow the grid build, because shuffleBackgrounds looks tiles up by id.
		shuffleBackgrounds();
		// May be null; enterEditMode checks it before vibrating.
		vibrator = (Vibrator) getContext().getSystemService(
				Context.VIBRATOR_SERVICE);
	}

	/**
	 * Items are appended after the installed apps, so the action items take the last tiles: plus
	 * (position 1) only when add is true, then colour (2) and settings (3).
	 */
	private void addSpecialItems(boolean add) {
		if (appItems != null) {
			if (add) {
				AppInfo item = new AppInfo();
				item.setPosition(1);
				item.setIcon(loadIcon(R.drawable.wp8_plus_icon));
				appItems.add(item);
			}
			AppInfo item = new AppInfo();
			item.setPosition(2);
			item.setIcon(loadIcon(R.drawable.wp8_color_icon));
			appItems.add(item);

			item = new AppInfo();
			item.setPosition(3);
			item.setIcon(loadIcon(R.drawable.wp8_setting_icon));
			appItems.add(item);
		}
	}

	/**
	 * Logs and returns null if decoding throws or runs out of memory.
	 */
	private Bitmap loadIcon(final int id) {
		Bitmap icon = null;
		try {
			icon = BitmapFactory.decodeResource(getResources(), id);
		} catch (Exception e) {
			Logger.log("InnerAppsView", e);
		} catch (OutOfMemoryError e) {
			Logger.log("InnerAppsView", e);
		}
		return icon;
	}

	public void refreshItems() {
		// Clearing the flag lets a later scheduleExit post a new refresh.
		refreshPosted = false;
		// Edit mode is dropped and the manager unregistered before the tiles are rebound.
		if (superWidgetManager != null) {
			superWidgetManager.setEnabled(false);
			superWidgetManager.removeListener(this);
		}
		editState = 0;
		clearViews();
		appItems = appDataStore.getInstalledApps();
		// A null result leaves every tile recycled and empty.
		if (appItems == null) {
			return;
		}
		// At most six apps are kept, and the plus item is added only with five or fewer, so the
		// total never exceeds eight: 5 apps + 3 actions = 8 and 6 apps + 2 = 8, while 2 apps + 3 =
		// 5 leaves tiles 5 to 7 blank.
		if (appItems.size() > (appCount - 2)) {
			appItems = appItems.subList(0, (appCount - 2));
		}
		boolean plusItem = appItems.size() <= (appCount - 3);
		addSpecialItems(plusItem);

		CommonAppView v = null;
		AppInfo item = null;
		// Tile i shows item i; binding stops at the first missing tile or null item.
		for (int i = 0; i < appItems.size(); i++) {
			item = (AppInfo) appItems.get(i);
			v = (CommonAppView) appTable.findViewById(baseViewId + i);
			if (v != null && item != null) {
				bindItem(v, item);
				v.setTitle(item.getAppName());
				v.bind(item, this);
			} else {
				break;
			}
		}

	}

	/**
	 * Recycles all eight tiles, however many are bound.
	 */
	private void clearViews() {
		CommonAppView v;
		for (int j = 0; j < appCount; j++) {
			v = (CommonAppView) appTable.findViewById(baseViewId + j);
			v.recycle();
		}
	}

	public void onTouchOutside() {
		if (editState == 1) {
			exitEditMode();
		}
	}

	/**
	 * Hides the cancel button on all eight tiles, then unregisters from the manager and resets
	 * editState.
	 */
	public void exitEditMode() {
		CommonAppView v;
		for (int i = 0; i < appCount; i++) {
			v = (CommonAppView) appTable.findViewById(baseViewId + i);
			v.hideCancel();
		}
		if (superWidgetManager != null) {
			superWidgetManager.setEnabled(false);
			superWidgetManager.removeListener(this);
		}
		editState = 0;
	}

	/**
	 * The resolved icon wins; otherwise the item's stored icon is scaled to iconWidth by
	 * iconHeight, and the tile gets null if neither exists.
	 */
	private void bindItem(final CommonAppView appView, final AppInfo info) {
		if (appView == null || info == null) {
			return;
		}
		Bitmap icon = loadItemBitmap(info.getPackageName(),
				info.getClassName());
		if (icon == null) {
			icon = scaleBitmap(info.getIcon(), iconWidth, iconHeight);
		}
		appView.setIcon(icon);
	}

	private Bitmap loadItemBitmap(String packageName, String className) {
		// The lookup key is the package and class joined by a slash; a null or empty path, or
		// nothing loaded, yields null.
		String iconPath = IconPathResolver.categoryOf(packageName + "/" + className);
		Bitmap bmp = null;
		if (iconPath != null && !iconPath.equals("") && mContext != null) {
			BitmapDrawable cachedImage = (BitmapDrawable) ScreenUtils.loadDrawable(
					mContext, iconPath);
			if (cachedImage != null) {
				bmp = cachedImage.getBitmap();
			}
		}
		return bmp;
	}

	private Bitmap scaleBitmap(Bitmap icon, int width, int height) {
		return icon != null ? Bitmap.createScaledBitmap(icon, width, height,
				true) : null;
	}

	/**
	 * Posts one refresh 300 ms later and leaves edit mode at once; further calls before
	 * refreshItems runs only repeat the unregistering.
	 */
	public void scheduleExit() {
		if (!refreshPosted) {
			refreshPosted = true;
			postDelayed(new AppsRefreshTask(this), 300L);
		}
		if (superWidgetManager != null) {
			superWidgetManager.setEnabled(false);
			superWidgetManager.removeListener(this);
		}
		editState = 0;
	}

	/**
	 * Rotates between -1 and 1 degrees around a random pivot inside the view and reverses forever;
	 * nextInt(30) + 100 gives 100 to 129 ms per swing, so the tiles shake out of step.
	 */
	private void startShake(View view) {
		if (view == null) {
			return;
		}
		Random random = new Random();

		float pX = random.nextFloat();
		float pY = random.nextFloat();
		int duration = random.nextInt(30) + 100;
		Animation shake = new RotateAnimation(-1f, 1f, Animation.RELATIVE_TO_SELF,
				pX, Animation.RELATIVE_TO_SELF, pY);
		shake.setDuration(duration);
		shake.setRepeatCount(-1);
		shake.setRepeatMode(Animation.REVERSE);
		shake.setInterpolator(mContext, android.R.anim.accelerate_decelerate_interpolator);

		view.clearAnimation();
		view.startAnimation(shake);
	}

	/**
	 * Releases the tile views and item icons, then drops every reference; no other method can run
	 * afterwards, because the lists, table and store are null.
	 */
	public void release() {
		if (appViews != null) {
			Iterator ii = appViews.iterator();
			CommonAppView icon = null;
			while (ii.hasNext()) {
				icon = (CommonAppView) ii.next();
				icon.releaseAll();
			}
			appViews.clear();
			appViews = null;
		}
		if (appItems != null) {
			Iterator it = appItems.iterator();
			while (it.hasNext()) {
				AppInfo appItem = (AppInfo) it.next();
				appItem.recycleIcon();
			}
			appItems.clear();
			appItems = null;
		}
		appTable = null;
		appDataStore = null;

		if (superWidgetManager != null) {
			superWidgetManager = null;
		}
	}

	/**
	 * Back ends edit mode; every key-down is reported as consumed by returning true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (editState == 1) {
				exitEditMode();
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
		return false;
	}
}
