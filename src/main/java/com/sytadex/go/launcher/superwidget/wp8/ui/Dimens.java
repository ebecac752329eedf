/*
 * Pixel sizes scaled from a 480x800 reference layout to the current screen: widths scale by
 * screenWidth/480 and heights by screenHeight/800, and each value is rounded by adding 0.5 before
 * truncation.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

public class Dimens {
	
	/**
	 * All of these are computed once, when the class is first loaded, so ScreenUtils.init must run
	 * before then or the 480x800 defaults apply. Example: on a screen 1280 pixels high,
	 * 100*1280/800+0.5 = 160.5, which gives 160.
	 */
	public static final int bottomBarHeight 	= (int)(100.0F * ScreenUtils.screenHeight / 800.0F + 0.5F);
	public static final int textSizeSmall		= (int)(22.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	public static final int textMarginTop		= (int)(20.0F * ScreenUtils.screenHeight / 800.0F + 0.5F);
	public static final int textPaddingSmall	= (int)(14.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	public static final int buttonHeight		= (int)(35.0F * ScreenUtils.screenHeight / 800.0F + 0.5F);
	public static final int cellSize			= (int)(55.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	public static final int gapUnit				= (int)(30.0F * ScreenUtils.screenHeight / 800.0F + 0.5F);
	/**
	 * On an 800-high screen gapUnit is 30, so this is 2*(30+20) = 100.
	 */
	public static final int panelWidth			= 2 * (gapUnit + (2 * gapUnit) / 3);
	/**
	 * On an 800-high screen, 30*-2*2/3 = -40, and subtracting 5 gives -45.
	 */
	public static final int panelOffset			= gapUnit * -2 * 2 / 3 - (int)(5.0F * ScreenUtils.screenHeight / 800.0F + 0.5F);
	public static final int panelHeight			= ScreenUtils.screenHeight - gapUnit - bottomBarHeight;
	
	public static final int itemWidth			= (int)(221.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	public static final int itemPaddingSmall	= (int)(12.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	/**
	 * On a 480-wide screen this is 480 - 442 - 24 = 14 pixels.
	 */
	public static final int itemInnerWidth		= ScreenUtils.screenWidth - 2 * itemWidth - 2 * itemPaddingSmall;
	public static final int itemHeightLarge		= (int)(80.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	public static final int titleHeight			= (int)(19.0F * ScreenUtils.screenHeight / 800.0F + 0.5F);
	/**
	 * On a 480-wide screen, (480 - 24 - 42)/4 = 103.5, which rounds to 104.
	 */
	public static final int itemSpacing			= (int)((ScreenUtils.screenWidth - 2 * itemPaddingSmall - 3 * itemInnerWidth) / 4.0F + 0.5F);
	public static final int iconSize			= (int)(61.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	public static final int itemMarginSmall		= (int)(10.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	public static final int itemMarginTiny		= (int)(6.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	public static final int itemHeightMedium	= (int)(67.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
	public static final int itemHeight			= (int)(70.0F * ScreenUtils.screenWidth / 480.0F + 0.5F);
}
