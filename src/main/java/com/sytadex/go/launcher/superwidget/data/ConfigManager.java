/*
 * Process-wide settings for the widget, offered as typed getters and setters over a ConfigDao
 * keyed by small integer ids. Booleans are stored as 1 or 0 and read back as true only when the
 * stored value is exactly 1, so any other value reads as false. Integers and the last-show time
 * use the same numeric state. The theme package name uses the string overload and getConfigString.
 * Every accessor checks mConfigDao and returns a fixed default when it is null.
 */
package com.sytadex.go.launcher.superwidget.data;

import android.content.Context;

public class ConfigManager {

	private ConfigDao mConfigDao;

	/**
	 * Ids 1 to 11 must stay distinct, because each names one stored entry and a reused id would
	 * make two settings overwrite each other.
	 */
	private static final int APP_COMMON_VERSIONCODE = 1; // 公版APP版本
	private static final int CALL_IS_NOT_FIRST_ADD = 2; // call程序是否是第一次添加
	private static final int SUPERWIDGET_IS_NOT_FIRST_USE = 3; // superwidget是否是第一次使用
	private static final int SUSPENDED_VIEW_IS_VISABLE = 4; // 全局悬浮层选项是否可见
	private static final int WALLPAPER_GAUSSIAN_EANABLE = 5; // 设置桌面壁纸模糊是否可见
	private static final int SUPER_WIDGET_THEME_PACKAGE = 6; // 设置超级widget主题包包名
	private static final int DB_VERSION_CODE = 7; // SuperWidget数据库版本

	private static final int IS_NOT_FIRST_OPEN = 8; // 是否非第一次开启
	private static final int NEED_UPDATE_TO_EX = 9; // 是否需要更新到EX版本
	private static final int SHOW_UPDATE_INTERVAL = 10; // 显示更新间隔
	private static final int LAST_SHOW_UPDATE = 11; // 上次显示升级气泡时间

	/**
	 * Single shared instance, created on the first getConfig call and kept for the life of the
	 * process.
	 */
	private static ConfigManager sConfig;

	private ConfigManager(Context context) {
		mConfigDao = new ConfigDao(context);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. The context from the
	 * first call builds the ConfigDao, and contexts passed later are ignored.
	 */
	public synchronized static ConfigManager getConfig(Context context) {

		if (sConfig == null) {
			sConfig = new ConfigManager(context);
		}
		return sConfig;
	}

	/**
	 * 设置SuperWidget不是第一次使用
	 */
	public void setSuperWidgetIsNotFirstUse(boolean is) {
		if (mConfigDao != null) {
			mConfigDao.setConfigState(SUPERWIDGET_IS_NOT_FIRST_USE, is ? 1 : 0);
		}
	}

	/**
	 * 判断SuperWidget是否不是第一次使用
	 */
	public boolean isSuperWidgetNotFirstUse() {
		if (mConfigDao != null) {
			return (1 == mConfigDao.getConfigState(SUPERWIDGET_IS_NOT_FIRST_USE));
		}
		return false;
	}

	/**
	 * 设置Call是否不是第一次添加数据
	 */
	public void setCallIsNotFirstAdd(boolean isFirst) {
		if (mConfigDao != null) {
			// Stores 1 when the argument is true, so setCallIsNotFirstAdd(true) makes
			// isCallNotFirstAdd return true.
			mConfigDao.setConfigState(CALL_IS_NOT_FIRST_ADD, isFirst ? 1 : 0);
		}
	}

	/**
	 * 判断Call是否不是第一次添加数据
	 * 
	 */
	public boolean isCallNotFirstAdd() {
		if (mConfigDao != null) {
			return (1 == mConfigDao.getConfigState(CALL_IS_NOT_FIRST_ADD));
		}
		return false;
	}

	/**
	 * 设置公版APP的VERSION CODE
	 * 
	 * @param code
	 */
	public void setCommonAPPVersionCode(int code) {
		if (mConfigDao != null) {
			mConfigDao.setConfigState(APP_COMMON_VERSIONCODE, code);
		}
	}

	/**
	 * 得到公版APP的VERSION CODE
	 */
	public int getCommonAPPVersionCode() {
		if (mConfigDao != null) {
			return (int) mConfigDao.getConfigState(APP_COMMON_VERSIONCODE);
		}
		return 0;
	}

	/**
	 * 设置全局悬浮层开启关闭
	 * 
	 * @param isVisable
	 */
	public void setSuspendedViewVisable(Boolean isVisable) {
		if (mConfigDao != null) {
			mConfigDao.setConfigState(SUSPENDED_VIEW_IS_VISABLE, (isVisable ? 1 : 0));
		}
	}

	/**
	 * 获取全局悬浮层开启关闭的状态
	 */
	public boolean getSuspendedViewVisable() {
		if (mConfigDao != null) {
			return (1 == mConfigDao.getConfigState(SUSPENDED_VIEW_IS_VISABLE));
		}
		return false;
	}

	/**
	 * 设置桌面壁纸模糊
	 * 
	 * @param enable
	 */
	public void setWallPaperGaussianEnable(boolean enable) {
		if (mConfigDao != null) {
			mConfigDao.setConfigState(WALLPAPER_GAUSSIAN_EANABLE, enable ? 1 : 0);
		}
	}

	/**
	 * 获取桌面壁纸模糊
	 */
	public boolean isWallPaperGaussianEnable() {
		if (mConfigDao != null) {
			return (1 == mConfigDao.getConfigState(WALLPAPER_GAUSSIAN_EANABLE));
		}
		return false;
	}

	/**
	 * 设置超级widget主题包包名
	 * 
	 * @param packageName
	 */
	public void setSuperWidgetThemePackage(String packageName) {
		if (mConfigDao != null) {
			// Stored through the string overload, so read it back only with
			// getSuperWidgetThemePackage and not with the numeric getters.
			mConfigDao.setConfigState(SUPER_WIDGET_THEME_PACKAGE, packageName);
		}
	}

	/**
	 * 设置数据库版本号
	 * 
	 * @param code
	 */
	public void setDbVersionCode(int code) {
		if (mConfigDao != null) {
			mConfigDao.setConfigState(DB_VERSION_CODE, code);
		}
	}

	/**
	 * 获得数据库版本号
	 */
	public int getDbVersionCode() {
		if (mConfigDao != null) {
			return (int) mConfigDao.getConfigState(DB_VERSION_CODE);
		}
		// Falls back to 1 rather than 0, unlike getCommonAPPVersionCode.
		return 1;
	}

	/**
	 * 获取超级widget主题包包名
	 * 
	 * @return packageName
	 */
	public String getSuperWidgetThemePackage() {
		if (mConfigDao != null) {
			return mConfigDao.getConfigString(SUPER_WIDGET_THEME_PACKAGE);
		}
		return "";
	}

	public boolean isNotFirstOpen() {
		if (mConfigDao != null) {
			return (1 == mConfigDao.getConfigState(IS_NOT_FIRST_OPEN));
		}
		// Falls back to true, so without a dao the app counts as already opened.
		return true;
	}

	public void setNotFirstOpen(boolean state) {
		if (mConfigDao != null) {
			mConfigDao.setConfigState(IS_NOT_FIRST_OPEN, state ? 1 : 0);
		}
	}

	public void setUpdateToTouchhelperEx(boolean update) {
		if (mConfigDao != null) {
			mConfigDao.setConfigState(NEED_UPDATE_TO_EX, update ? 1 : 0);
		}
	}

	public boolean isUpdateToTouchhelperEx() {
		if (mConfigDao != null) {
			return (1 == mConfigDao.getConfigState(NEED_UPDATE_TO_EX));
		}
		return false;
	}

	/**
	 * 获取显示升级气泡的间隔
	 */
	public int getShowUpdateInterval() {
		if (mConfigDao != null) {
			return (int) mConfigDao.getConfigState(SHOW_UPDATE_INTERVAL);
		}
		// Falls back to 360. Apart from getDbVersionCode, this is the only numeric getter whose
		// default is not zero.
		return 360;
	}

	/**
	 * 设置显示升级气泡的间隔
	 */
	public void setShowUpdateInterval(int min) {
		if (mConfigDao != null) {
			mConfigDao.setConfigState(SHOW_UPDATE_INTERVAL, min);
		}
	}

	/**
	 * 设置上次显示气泡时间
	 */
	public void setLastShowUpdateTime(long time) {
		if (mConfigDao != null) {
			mConfigDao.setConfigState(LAST_SHOW_UPDATE, time);
		}
	}

	/**
	 * 获取上次显示气泡时间
	 */
	public long getLastShowUpdateTime() {
		if (mConfigDao != null) {
			// Returned without the int cast that the other numeric getters apply.
			return mConfigDao.getConfigState(LAST_SHOW_UPDATE);
		}
		return 0;
	}
}
