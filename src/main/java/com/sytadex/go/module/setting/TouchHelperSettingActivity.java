/*
 * Settings screen that binds each row of the setting layout either to a preference in
 * SettingsManager or to an action: suspend mode, Gaussian wallpaper, theme choice, picking and
 * cropping a custom wallpaper, restoring the default wallpaper, uninstalling the app, and an
 * upgrade entry. Check boxes save their values in onCheckedChanged, and tapping a row toggles its
 * check box, so both routes end there. A chosen wallpaper passes through two activity results,
 * first the picked image and then the crop written to wallpaperPath, before WallpaperSaveThread
 * reloads it off the UI thread. ThemeChooserListener writes back into the package-visible settings
 * and currentThemeId fields and calls refreshThemeDisplay.
 */
package com.sytadex.go.module.setting;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.launcher.cropimage.CropImageActivity;
import com.sytadex.go.launcher.golauncherex.GoLauncherUtils;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.manager.ContentRegistry;
import com.sytadex.go.launcher.superwidget.superposedLayer.SuspendedService;
import com.sytadex.go.launcher.superwidget.theme.ThemeManager;
import com.sytadex.go.launcher.superwidget.update.UpdateChecker;
import com.sytadex.go.launcher.superwidget.update.UpgradeActivity;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.handler.LockScreenReceiver;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.dialog.IconListDialog;

import java.util.HashMap;

public class TouchHelperSettingActivity extends Activity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Package-visible so that ThemeChooserListener can store the theme id through it.
	 */
	SettingsManager settings;

	/**
	 * Package-visible so that WallpaperSaveThread can reload the wallpaper through it.
	 */
	ContentRegistry contentRegistry;

	private RelativeLayout suspendLayout;

	private RelativeLayout oneKeyRestoreLayout;

	private RelativeLayout oneKeyUninstallLayout;

	private RelativeLayout chooseThemeLayout;

	private RelativeLayout chooseWallpaperLayout;

	private RelativeLayout gaussianLayout;

	private CheckBox suspendCheckBox;

	private CheckBox gaussianCheckBox;

	/**
	 * File path the crop activity writes its output to; read once in initViews.
	 */
	private String wallpaperPath;

	private ImageView backButton;

	private ImageView upgradeNewIcon;

	private RelativeLayout upgradeLayout;

	private ImageView currentThemeIcon;

	private TextView currentThemeText;

	/**
	 * Maps theme id to display name, as themeIcons maps it to icon; refreshThemeDisplay falls back
	 * to defaults for ids missing from either.
	 */
	private HashMap themeNames;

	private HashMap themeIcons;

	/**
	 * Package-visible, and replaced by ThemeChooserListener after a different theme is picked.
	 */
	String currentThemeId;

	private ImageView oneKeyDelimiter;

	private ImageView upgradeDelimiter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// Settings must be set before initViews, which reads the stored values to fill the check
		// boxes.
		settings = SettingsManager.getInstance(this);
		initViews();

	}

	private void initViews() {
		suspendLayout = (RelativeLayout) findViewById(R.id.suspend_layout);
		suspendCheckBox = (CheckBox) findViewById(R.id.suspend);
		suspendLayout.setOnClickListener(this);

		if (settings == null) {
			settings = SettingsManager.getInstance(this);
		}

		themeNames = ThemeManager.getInstance().getThemeNames(this);
		themeIcons = ThemeManager.getInstance().getThemeIcons(this);
		currentThemeId = settings.getThemeName();

		// The stored state is applied before the listener is attached, so restoring it does not
		// write it back; the same order below keeps the Gaussian box from starting a wallpaper
		// reload.
		suspendCheckBox.setChecked(settings.isSuspendEnabled());
		suspendCheckBox.setOnCheckedChangeListener(this);

		oneKeyUninstallLayout = (RelativeLayout) findViewById(R.id.one_key_uninstall_layout);
		oneKeyUninstallLayout.setOnClickListener(this);

		chooseWallpaperLayout = (RelativeLayout) findViewById(R.id.choose_wallpaper_layout);
		chooseWallpaperLayout.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.back_button);
		oneKeyRestoreLayout = (RelativeLayout) findViewById(R.id.one_key_restroe_layout);
		oneKeyRestoreLayout.setOnClickListener(this);

		backButton.setOnClickListener(this);

		gaussianLayout = (RelativeLayout) findViewById(R.id.gaussian_layout);
		gaussianCheckBox = (CheckBox) findViewById(R.id.gaussian_wallpaper);

		gaussianCheckBox.setChecked(settings.isGaussianEnabled());
		gaussianCheckBox.setOnCheckedChangeListener(this);

		gaussianLayout.setOnClickListener(this);

		contentRegistry = ContentRegistry.getInstance();

		wallpaperPath = ContentRegistry.getInstance().getWallpaperPath(this);

		oneKeyDelimiter = (ImageView) findViewById(R.id.one_key_delimiter);

		// Must run after oneKeyDelimiter and oneKeyUninstallLayout are looked up, since it changes
		// their visibility.
		hideOldSdkViews();

		chooseThemeLayout = (RelativeLayout) findViewById(R.id.choose_theme_layout);
		chooseThemeLayout.setOnClickListener(this);
		currentThemeText = (TextView) findViewById(R.id.current_theme);
		currentThemeIcon = (ImageView) findViewById(R.id.current_theme_icon);

		upgradeLayout = (RelativeLayout) findViewById(R.id.upgrade_layout);
		upgradeNewIcon = (ImageView) findViewById(R.id.upgrade_new_icon);
		upgradeLayout.setOnClickListener(this);
		upgradeNewIcon.setOnClickListener(this);

		upgradeDelimiter = (ImageView) findViewById(R.id.upgrade_delimiter);

		// Needs themeNames, themeIcons and currentThemeId from above and the two theme views just
		// found.
		refreshThemeDisplay();

		checkUpgrade();
	}

	/**
	 * When the package named in the call is installed, the upgrade row and its delimiter are
	 * hidden and nothing else happens. Otherwise the row shows its new badge until the user has
	 * opened it, and UpgradeActivity starts the first time this runs (the prompted flag is set
	 * first so this happens once); after that it starts only when at least the stored interval in
	 * minutes has passed since the last check, so an interval of 60 means 3,600,000 ms.
	 */
	private void checkUpgrade() {
		boolean touchHelperExInstalled = GoLauncherUtils.getPackageVersionInfo(
				getApplicationContext(), "com.sytadex.go.touchhelperex").installed;

		if (touchHelperExInstalled) {
			upgradeLayout.setVisibility(View.GONE);
			upgradeDelimiter.setVisibility(View.GONE);
		} else {
			if (!settings.isUpgradeViewed()) {
				upgradeNewIcon.setVisibility(View.VISIBLE);
			} else {
				upgradeNewIcon.setVisibility(View.GONE);
			}
			upgradeLayout.setVisibility(View.VISIBLE);
			upgradeDelimiter.setVisibility(View.VISIBLE);

			boolean firstStart = true;
			if (!settings.isUpgradePrompted()) {
				settings.setUpgradePrompted(true);
				firstStart = true;
			} else {
				firstStart = false;
			}
			if (firstStart) {
				Intent upgradeIntent = new Intent(getApplicationContext(), UpgradeActivity.class);
				startActivity(upgradeIntent);
			} else {
				long time = System.currentTimeMillis()
						- settings.getUpgradeDialogTime();

				// 检查间隔以分钟为单位
				if (settings.getUpdateInterval() * 60 * 1000 <= time) {

					Intent upgradeIntent = new Intent(getApplicationContext(), UpgradeActivity.class);
					startActivity(upgradeIntent);

				}
			}
		}

	}

	/**
	 * Repeats only the row visibility part of checkUpgrade, without touching the badge or starting
	 * UpgradeActivity, so coming back to the screen never prompts again.
	 */
	private void refreshUpgradeVisibility() {
		boolean touchHelperExInstalled = GoLauncherUtils.getPackageVersionInfo(
				getApplicationContext(), "com.sytadex.go.touchhelperex").installed;

		if (touchHelperExInstalled) {
			upgradeLayout.setVisibility(View.GONE);
			upgradeDelimiter.setVisibility(View.GONE);
		} else {
			upgradeLayout.setVisibility(View.VISIBLE);
			upgradeDelimiter.setVisibility(View.VISIBLE);
		}
	}

	private void hideOldSdkViews() {
		// FROYO is API level 8, the same limit removeDeviceAdmin checks; INVISIBLE rather than
		// GONE keeps the rows' space in the layout.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			oneKeyDelimiter.setVisibility(View.INVISIBLE);
			oneKeyUninstallLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button : {
				finish();
				break;
			}
			// The row and its badge act the same: install the touch helper, mark the upgrade viewed and
			// hide the badge, which stays hidden on later visits because checkUpgrade reads the
			// viewed flag.
			case R.id.upgrade_layout : {

				UpdateChecker.getInstance().installTouchHelper(getApplicationContext());

				settings.setUpgradeViewed(true);
				upgradeNewIcon.setVisibility(View.GONE);

				break;
			}
			case R.id.upgrade_new_icon : {

				UpdateChecker.getInstance().installTouchHelper(getApplicationContext());

				settings.setUpgradeViewed(true);
				upgradeNewIcon.setVisibility(View.GONE);

				break;
			}
			case R.id.suspend_layout : {
				// Toggling fires onCheckedChanged, which saves the value, so the row and the box
				// itself share one path.
				suspendCheckBox.toggle();
			}
				break;
			case R.id.choose_theme_layout :
				showThemeDialog();
				break;
			case R.id.choose_wallpaper_layout : {
				// The picked image comes back in onActivityResult under request code 255.
				Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
				pickIntent.setType("image/*");

				try {
					startActivityForResult(
							Intent.createChooser(
									pickIntent,
									getString(R.string.setting_choose_wallpaper_tips)),
							255);
				} catch (ActivityNotFoundException e) {
					// If no activity can handle the request, the failure is only logged and the
					// screen stays open.
					Logger.log("TouchHelperSettingActivity", e);
				}
			}
				break;
			case R.id.gaussian_layout : {
				if (gaussianCheckBox != null) {
					gaussianCheckBox.toggle();
				}
			}
				break;
			case R.id.one_key_restroe_layout : {

				// Restores the default wallpaper, then closes the screen.
				contentRegistry.loadDefaultWallpaper(this, false);

				finish();
			}
				break;
			case R.id.one_key_uninstall_layout : {
				// Device admin is removed first because Android will not uninstall an app that is
				// still an active device administrator.
				removeDeviceAdmin();
				openUninstallScreen();

			}
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or empty result is ignored for both request codes.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {

				case 255 : {
					Uri uri = data.getData();

					if (uri != null) {
						cropWallpaper(uri);
					}
				}
					break;
				case 256 : {

					// The crop is already written to wallpaperPath, so it is reloaded on a
					// background thread and the screen closes without waiting for it.
					saveWallpaperInBackground();
					finish();
				}
					break;
			}
		}
	}

	private void saveWallpaperInBackground() {
		new WallpaperSaveThread(this, "set_app_background").start();
	}

	private void cropWallpaper(Uri uri) {
		Intent intent = new Intent(this, CropImageActivity.class);

		// Output size and aspect both equal the screen size, so the crop has the screen's shape; a
		// 480 by 800 screen asks for a 480 by 800 image at 3:5.
		int width = DensityUtil.metricsWidth;
		int height = DensityUtil.metricsHeight;

		intent.setData(uri);

		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);

		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);

		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);

		// The crop is written to the file at wallpaperPath, where the later reload finds it.
		intent.putExtra("output", Uri.parse("file://" + wallpaperPath));

		try {
			// Its result comes back as request code 256.
			startActivityForResult(intent, 256);
		} catch (Exception e) {
			Logger.log("TouchHelperSettingActivity", e);
		}

	}

	public boolean removeDeviceAdmin() {
		boolean successed = false;
		// Below API level 8, where DevicePolicyManager does not exist, nothing is done and false
		// is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			try {
				DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
				ComponentName component = new ComponentName(this, LockScreenReceiver.class);
				policyManager.removeActiveAdmin(component);

			} catch (Exception e) {
				Logger.log("TouchHelperSettingActivity", e);
			}

			successed = true;
		}
		return successed;
	}

	private void openUninstallScreen() {
		String packageUrl = "package";
		// A package URI holding this app's own name makes ACTION_DELETE open the system uninstall
		// prompt for this app.
		Uri packageURI = Uri.fromParts(packageUrl, getPackageName(), null);
		Intent unInstall = new Intent(Intent.ACTION_DELETE, packageURI);
		startActivity(unInstall);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.suspend : {
				if (suspendCheckBox != null) {

					// The stored flag and SuspendedService's compact mode are updated together on
					// every change.
					settings.setSuspendEnabled(Boolean.valueOf(isChecked));

					SuspendedService.setCompactMode(suspendCheckBox.isChecked());
				}
			}
				break;
			case R.id.gaussian_wallpaper : {
				if (gaussianCheckBox != null) {
					// Each change of the Gaussian flag reloads the wallpaper on a background
					// thread, so it is loaded again under the new setting.
					settings.setGaussianEnabled(isChecked);
					saveWallpaperInBackground();
				}
			}
				break;
		}
	}

	private void showThemeDialog() {
		// Item order must match ThemeChooserListener: position 0 is the default theme and position
		// 1 the wp8 theme.
		Drawable[] drawables = {getResources().getDrawable(R.drawable.ic_launcher), getResources().getDrawable(R.drawable.wp8_color_icon)};
		String[] names = {getResources().getString(R.string.default_theme), getString(R.string.wp8_theme)};
		IconListDialog theme = new IconListDialog(this);
		ThemeChooserListener listener = new ThemeChooserListener(this);
		theme.show();
		theme.setTitle(R.string.choose_theme_title);

		theme.setItems(names, drawables, -1, false);
		theme.setOnItemClickListener(listener);
	}

	final void refreshThemeDisplay() {
		// An id with no entry, including a null id, falls back to the default theme name and icon.
		String themeId = currentThemeId;

		String nameTemp = (String) themeNames.get(themeId);

		if (nameTemp == null) {
			nameTemp = getString(R.string.default_theme);
		}

		Drawable dTemp = (Drawable) themeIcons.get(themeId);

		if (dTemp == null) {
			dTemp = getResources().getDrawable(R.drawable.default_theme_icon);
		}

		currentThemeText.setText(nameTemp);
		currentThemeIcon.setImageDrawable(dTemp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the row visibility is checked again on return, since the package may have been
		// installed in the meantime; the badge and prompt are left to onCreate.
		refreshUpgradeVisibility();

	}

}
