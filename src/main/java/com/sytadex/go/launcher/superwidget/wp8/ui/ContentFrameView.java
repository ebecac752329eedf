/*
 * Assembles a set of tiles: a top row holding the time-and-battery tile and the pictures tile, a
 * bottom row holding the weather and common-apps tiles, then a full-width music bar and the app
 * list. The constructor builds this tree once. applyTheme then colors the tiles from ViewConfig,
 * and refresh asks each remaining child to reload or update. release frees every child and clears
 * its field.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ContentFrameView extends LinearLayout {

	private Context context = null;
	private ViewConfig config = null;

	private InnerTimeAndBatteryView timeAndBattery = null;

	public InnerPicturesView pictures = null;

	private LinearLayout topRow = null;

	private InnerDateView dateView = null;

	private InnerCommonAppsView commonApps = null;

	private LinearLayout bottomRow = null;

	private MusicItemBar musicBar = null;

	public InnerAppsView appsView = null;

	private InnerWeatherView weather = null;

	public ContentFrameView(Context context, ViewConfig config) {
		super(context);
		this.context = context;
		this.config = config;
		buildLayout();
	}

	/**
	 * @description Build UI Tree
	 */
	public void buildLayout() {

		// Both rows must exist before the add methods run, because those methods put their tiles
		// into topRow and bottomRow. Each row is as tall as one square tile of Dimens.itemWidth.
		// Each call creates fresh rows and tiles and appends them, so calling buildLayout again
		// adds a second set of views rather than rebuilding.
		topRow = new LinearLayout(this.context);
		LinearLayout.LayoutParams topRow_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Dimens.itemWidth);
		topRow.setLayoutParams(topRow_lp);

		bottomRow = new LinearLayout(this.context);
		LinearLayout.LayoutParams bottomRow_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Dimens.itemWidth);
		// itemInnerWidth serves as the gap between tiles: between the rows here, and as the left
		// margin of each row's second tile.
		bottomRow_lp.topMargin = Dimens.itemInnerWidth;
		bottomRow.setLayoutParams(bottomRow_lp);

		// This order fixes the final sequence of children: topRow, bottomRow, music bar, app list.
		// The pictures tile is appended to topRow after the row itself has been added, which still
		// places it second in that row.
		addWeather();
		addTimeAndBattery();
		addView(topRow);
		addPictures();
		addCommonApps();
		addView(bottomRow);
		addMusicBar();
		addApps();

	}

	/**
	 * @description 添加日期和电池控件
	 */
	private void addTimeAndBattery() {

		timeAndBattery = new InnerTimeAndBatteryView(this.context, dateView,
				ViewConfig.colorIndexA, this.config);
		LinearLayout.LayoutParams timeAndBattery_lp = new LinearLayout.LayoutParams(
				Dimens.itemWidth, Dimens.itemWidth);
		timeAndBattery_lp.gravity = Gravity.LEFT | Gravity.TOP;
		timeAndBattery.setLayoutParams(timeAndBattery_lp);

		topRow.addView(timeAndBattery);
	}

	/**
	 * @description 添加图片控件
	 */
	private void addPictures() {
		pictures = new InnerPicturesView(this.context);
		LinearLayout.LayoutParams pictures_lp = new LinearLayout.LayoutParams(
				Dimens.itemWidth, Dimens.itemWidth);
		pictures_lp.gravity = Gravity.TOP | Gravity.RIGHT;
		pictures_lp.leftMargin = Dimens.itemInnerWidth;
		pictures.setLayoutParams(pictures_lp);

		pictures.setBackgroundColor(ViewConfig.accentColor);

		topRow.addView(pictures);
	}

	/**
	 * @description adds weather card
	 */
	private void addWeather() {
		weather = new InnerWeatherView(this.context);
		LinearLayout.LayoutParams weather_lp = new LinearLayout.LayoutParams(
				Dimens.itemWidth, Dimens.itemWidth);
		weather_lp.gravity = Gravity.LEFT | Gravity.TOP;
		weather.setLayoutParams(weather_lp);

		bottomRow.addView(weather);
	}

	/**
	 * @description adds common apps card
	 */
	private void addCommonApps() {
		commonApps = new InnerCommonAppsView(this.context);
		LinearLayout.LayoutParams commonApps_lp = new LinearLayout.LayoutParams(
				Dimens.itemWidth, Dimens.itemWidth);
		commonApps_lp.gravity = Gravity.TOP | Gravity.RIGHT;
		commonApps_lp.leftMargin = Dimens.itemInnerWidth;
		commonApps.setLayoutParams(commonApps_lp);

		bottomRow.addView(commonApps);
	}

	private void addMusicBar() {

		musicBar = new MusicItemBar(this.context);
		LinearLayout.LayoutParams musicBar_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Dimens.itemSpacing);
		musicBar_lp.gravity = Gravity.LEFT | Gravity.TOP;
		musicBar_lp.topMargin = Dimens.itemInnerWidth;
		musicBar.setLayoutParams(musicBar_lp);
		addView(musicBar);

	}

	private void addApps() {
		appsView = new InnerAppsView(this.context);
		FrameLayout.LayoutParams appsView_lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		appsView_lp.gravity = Gravity.LEFT | Gravity.TOP;
		appsView_lp.topMargin = Dimens.itemInnerWidth;
		appsView.setLayoutParams(appsView_lp);
		addView(appsView);
	}

	/**
	 * @description Update background colors for controls
	 */
	public void applyTheme() {

		// showTitle picks between two schemes. Either the time tile takes the accent color and the
		// weather tile and music bar take the dark color, or the time tile takes the light color
		// and the other two take the accent color.
		if (ViewConfig.showTitle) {
			timeAndBattery.setBackgroundColor(ViewConfig.accentColor);
			weather.setBackgroundColor(ViewConfig.darkColor);
			musicBar.setBackgroundColor(ViewConfig.darkColor);
		} else {
			timeAndBattery.setBackgroundColor(ViewConfig.lightColor);
			weather.setBackgroundColor(ViewConfig.accentColor);
			musicBar.setBackgroundColor(ViewConfig.accentColor);
		}

		// These children are used without null checks, so applyTheme needs a built tree that
		// release has not yet cleared. The two shuffle calls recolor the app tiles.
		this.commonApps.shuffleBackgrounds();

		this.appsView.shuffleBackgrounds();

	}

	/**
	 * @description Refresh the child views
	 */
	public void refresh() {

		// Each child is checked first, so after release this method skips the fields that were
		// cleared.
		if (appsView != null) appsView.scheduleExit();
		if (pictures != null) pictures.scheduleLoad();
		if (timeAndBattery != null) timeAndBattery.refresh();
		if (weather != null) weather.onResume();
	}

	public void release() {
		// Each child is released and its field nulled, which is what lets refresh skip that child
		// afterwards.
		if (timeAndBattery != null) {
			timeAndBattery.release();
			timeAndBattery = null;
		}
		if (pictures != null) {
			pictures.release();
			pictures = null;
		}
		if (musicBar != null) {
			musicBar.release();
			musicBar = null;
		}

		if (commonApps != null) {
			commonApps.release();
			commonApps = null;
		}
		if (appsView != null) {
			appsView.release();
			appsView = null;
		}
		if (weather != null) {
			weather.release();
			weather = null;
		}
	}
}
