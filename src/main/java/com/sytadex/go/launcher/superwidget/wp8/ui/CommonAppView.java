/*
 * Builds one app tile from an icon, a single-line label and a corner cancel button, and starts the
 * matching activity when launchApp is called. One constructor loads the icon from a resource and
 * shows a label. The other enlarges and centers the icon and hides the label, leaving setIcon to
 * supply the image. bind attaches the AppInfo and the owning InnerAppsView after creation, recycle
 * clears the tile so it can be reused, and releaseAll drops its bitmaps and child views.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.wp8.data.AppInfo;
import com.sytadex.go.launcher.superwidget.wp8.util.ActivityLauncher;
import com.sytadex.go.launcher.touchhelper.R;

/**
 * @description 单个程序view
 */
public class CommonAppView extends FrameLayout {

	private Context context = null;
	private ImageView icon = null;
	private ImageView cancelButton = null;
	private Bitmap iconBitmap = null;
	private Bitmap cancelBitmap = null;

	private TextView label = null;

	/**
	 * This listener is built during field initialization, which runs before the constructor body,
	 * so it already exists when initViews attaches it to the cancel button.
	 */
	private OnClickListener cancelListener = new CommonAppViewClickListener(
			this);

	AppInfo appItem = null;

	InnerAppsView parentView = null;

	public CommonAppView(Context context, int iconResource,
			int stringResource, AppInfo appItem) {
		super(context);

		this.initViews(context, appItem);

		this.iconBitmap = BitmapFactory.decodeResource(
				ScreenUtils.getResources(), iconResource);
		this.icon.setImageBitmap(this.iconBitmap);
		this.label.setText(stringResource);

	}

	public CommonAppView(Context context, AppInfo appItem) {
		super(context);
		this.initViews(context, appItem);

		FrameLayout.LayoutParams icon_lp = new FrameLayout.LayoutParams(
				Dimens.itemHeight, Dimens.itemHeight);
		icon_lp.gravity = Gravity.CENTER;
		this.icon.setLayoutParams(icon_lp);

		this.label.setVisibility(View.GONE);

	}

	public void launchApp() {
		if (appItem != null) {
			// The names camera, phone, browser and sms go to dedicated ActivityLauncher helpers.
			// Any other name launches the stored package and class directly, and a null appItem
			// does nothing.
			if (appItem.getAppName().equals("camera")) {
				ActivityLauncher.openCamera(this.context);
			} else if (appItem.getAppName().equals("phone")) {
				ActivityLauncher.dialNumber(this.context, null);
			} else if (appItem.getAppName().equals("browser")) {
				ActivityLauncher.openUrl(this.context, null);
			} else if (appItem.getAppName().equals("sms")) {
				ActivityLauncher.openMessages(this.context);
			} else {
				ActivityLauncher.startComponent(this.context,
						appItem.getPackageName(), appItem.getClassName());
			}
		}
	}

	/**
	 * @description 显示删除按钮
	 */
	public void showCancelButton() {
		this.showCancel();
	}

	public void bind(AppInfo item, InnerAppsView parent) {
		this.appItem = item;
		this.parentView = parent;
	}

	/**
	 * @description 设置app的名字
	 * @param name
	 */
	public void setTitle(String name) {
		// A null name shows empty text instead of passing null to the label.
		if (name == null) {
			label.setText("");
		} else {
			label.setText(name);
		}
	}

	/**
	 * @description 设置app的icon
	 * @param bitmap
	 */
	public void setIcon(Bitmap bitmap) {
		icon.setImageBitmap(bitmap);
	}

	/**
	 * @description 显示删除按钮
	 */
	public void showCancel() {
		if (cancelButton != null) this.cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * @description 隐藏删除按钮
	 */
	public void hideCancel() {
		this.clearAnimation();
		if (cancelButton != null)
			this.cancelButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears the title, icon and cancel state but keeps the child views, so the tile can be bound
	 * again. The AppInfo is asked to drop its icon before the reference to it is cleared.
	 */
	public void recycle() {
		this.hideCancel();
		this.setTitle(null);
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
		}
		iconBitmap = null;
		if (appItem != null) {
			appItem.recycleIcon();
		}
		appItem = null;
		this.setIcon(null);
	}

	public void releaseAll() {
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
		}
		iconBitmap = null;
		if (cancelBitmap != null && !cancelBitmap.isRecycled()) {
			cancelBitmap.recycle();
		}
		cancelBitmap = null;
		// With the child views nulled, showCancel and hideCancel do nothing because of their null
		// checks.
		icon = null;
		cancelButton = null;
		if (appItem != null) {
			appItem.recycleIcon();
		}
		appItem = null;
		parentView = null;
	}

	/**
	 * @description 初始化方法
	 * @param context
	 */
	private void initViews(Context context, AppInfo appItem) {
		this.context = context;
		this.appItem = appItem;

		// This icon size and top alignment are the defaults; the two-argument constructor replaces
		// them afterwards with a larger, centered layout.
		icon = new ImageView(this.context);
		FrameLayout.LayoutParams icon_lp = new FrameLayout.LayoutParams(
				Dimens.itemHeightMedium, Dimens.itemHeightMedium);
		icon_lp.gravity = Gravity.CENTER_HORIZONTAL;
		icon_lp.topMargin = Dimens.itemMarginTiny;
		icon.setLayoutParams(icon_lp);

		label = new TextView(this.context);
		FrameLayout.LayoutParams label_lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label_lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		label.setSingleLine(true);
		label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		label_lp.bottomMargin = Dimens.itemMarginTiny;
		label.setTextColor(0xffffffff);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
		label.setLayoutParams(label_lp);

		cancelButton = new ImageView(this.context);
		FrameLayout.LayoutParams cancel_lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancel_lp.gravity = Gravity.RIGHT | Gravity.TOP;

		cancelBitmap = BitmapFactory.decodeResource(
				ScreenUtils.getResources(), R.drawable.app_cancel);
		cancelButton.setImageBitmap(cancelBitmap);
		cancelButton.setLayoutParams(cancel_lp);
		cancelButton.setOnClickListener(cancelListener);
		// The button starts hidden, so it appears only after showCancel.
		this.hideCancel();

		// In a FrameLayout the order of children sets the drawing order, so the cancel button,
		// added last, draws over the icon and the label.
		this.addView(icon);
		this.addView(label);
		this.addView(cancelButton);
	}
}
