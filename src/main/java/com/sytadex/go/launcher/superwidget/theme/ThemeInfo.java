package com.sytadex.go.launcher.superwidget.theme;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * theme info
 */
public class ThemeInfo {
	/**
	 * Theme fee type
	 * <br>Value: {@value}
	 */
	public static final int FEETYPE_FREE = 0;
	public static final int FEETYPE_PAID = 1;
	public static final int FEETYPE_GETJAR = 2;
	public static final int FEETYPE_PLAY_MONTHLY = 3;
	public String mPackageName = "";
	/**
	 * theme main view file path
     */
    public String mMainViewPath = "";
    /**
    * theme dex class name
    */
    public String mClassDexName = "";
	
	public String mThemeName = "";
    /**
     * theme version name
     */
    public String mVersionName = "";
    
    public int mVersionCode;
    /**
     * theme info
     */
    public String mThemeInfo = "";
	/**
	 * preview paths
	 */
	public List<String> mPreviewPaths = new ArrayList<String>();
	/**
	 * theme icon .
	 */
	public Drawable mIcon;
	/**
	 * theme fee type
	 */
	public int mFeeType;
	/**
	 * clean up
	 */
	public void cleanUp(){
		if (mIcon != null) {
			mIcon = null;
		}
		if (mPreviewPaths != null) {
			mPreviewPaths.clear();
			mPreviewPaths = null;
		}
	}
}
