package com.sytadex.go.launcher.superwidget.data;

import android.content.Context;

public class SettingsManager {
	
	private static SettingsManager instance;
    private ConfigDao configDao;

    private SettingsManager(final Context context) {
    	configDao = new ConfigDao(context);
    }

    public synchronized static SettingsManager getInstance(final Context context) {
    	if (instance == null) {
    		instance = new SettingsManager(context);
    	} 
    	return instance; 
    }

    public void setFlag14(boolean value) {
		if (configDao != null) {
			configDao.putLong(14, value ? 1 : 0);
		}
    }

	public boolean isFlag14() {
		return configDao != null && configDao.getLong(14) == 1;
	}
    
    public void setFlag13(boolean value) {
		if (configDao != null) {
			configDao.putLong(13, value ? 1 : 0);
		}
    }

	public boolean isFlag13() {
		return configDao != null && configDao.getLong(13) == 1;
	}
    
    public void setFlag12(boolean value) {
		if (configDao != null) {
			configDao.putLong(12, value ? 1 : 0);
		}
    }

	public boolean isFlag12() {
		return configDao != null && configDao.getLong(12) == 1;
	}
    
	public void setFlag3(boolean flag) {
		if (configDao != null) {
			configDao.putLong(3, flag ? 1 : 0);
		}
	}

	public boolean isFlag3() {
		return configDao != null && configDao.getLong(3) == 1;
	}
	
	public void setFlag2(boolean flag) {
		if (configDao != null) {
			configDao.putLong(2, flag ? 1 : 0);
		}
	}

	public boolean isFlag2() {
		return configDao != null && configDao.getLong(2) == 1;
	}
	
    public void setValue1(int value) {
		if (configDao != null) {
			configDao.putLong(1, value);
		}
    }
    
    public int getValue1() {
		return configDao != null ? (int) configDao.getLong(1) : 0;
    }
    
    public void setFlag4(Boolean value) {
		if (configDao != null) {
			configDao.putLong(4, value ? 1 : 0);
		}
    }

    public boolean isFlag4() {
		return configDao != null && configDao.getLong(4) == 1;
    }
    
    public void setFlag5(boolean value) {
		if (configDao != null) {
			configDao.putLong(5, value ? 1 : 0);
		}
    }

	public boolean isFlag5() {
		return configDao != null && configDao.getLong(5) == 1;
	}
    
    public void setText6(String text) {
		if (configDao != null) {
			configDao.putString(6, text);
		}
    }
    
    public void setValue7(int value) {
		if (configDao != null) {
			configDao.putLong(7, value);
		}
    }
    
    public int getValue7() {
		return configDao != null ? (int) configDao.getLong(7) : 1;
    }
    
    public String getText6() {
    	return configDao != null ? configDao.getString(6) : "";
    }

	public void setFlag9(boolean flag) {
		if (configDao != null) {
			configDao.putLong(9, flag ? 1 : 0);
		}
	}
	
	public int getValue10() {
		return configDao != null ? (int) configDao.getLong(10) : 60;
	}
	
	public void setValue10(int value) {
		if (configDao != null) {
			configDao.putLong(10, value);
		}
	}
	
	public void setValue11(long value) {
		if (configDao != null) {
			configDao.putLong(11, value);
		}
	}
	
	public long getValue11() {
		return configDao != null ? configDao.getLong(11) : 0;
	}
	
	// Named accessors over the numbered keys (the key legend of ConfigManager)

	// 1: version of the common apps list (CommonAPP.xml)
	public int getAppConfigVersion() {
		return getValue1();
	}

	public void setAppConfigVersion(int version) {
		setValue1(version);
	}

	// 2: the first common contact has been added
	public boolean isAddTipDismissed() {
		return isFlag2();
	}

	public void setAddTipDismissed(boolean dismissed) {
		setFlag2(dismissed);
	}

	// 3: the widget has been closed before (not the first use)
	public boolean isClosedBefore() {
		return isFlag3();
	}

	public void setClosedBefore(boolean closed) {
		setFlag3(closed);
	}

	// 4: the floating point is shown
	public boolean isSuspendEnabled() {
		return isFlag4();
	}

	public void setSuspendEnabled(Boolean enabled) {
		setFlag4(enabled);
	}

	// 5: the wallpaper is blurred
	public boolean isGaussianEnabled() {
		return isFlag5();
	}

	public void setGaussianEnabled(boolean enabled) {
		setFlag5(enabled);
	}

	// 6: package name of the theme
	public boolean hasThemeName() {
		return !"".equals(getText6());
	}

	public String getThemeName() {
		return getText6();
	}

	public void setThemeName(String name) {
		setText6(name);
	}

	// 7: version of the database
	public int getSavedVersion() {
		return getValue7();
	}

	public void setSavedVersion(int version) {
		setValue7(version);
	}

	// 9: the update file asks for the upgrade
	public void setUpdateFlag(boolean flag) {
		setFlag9(flag);
	}

	// 10: minutes between two upgrade prompts, from the update file
	public int getUpdateInterval() {
		return getValue10();
	}

	public void setUpdateInterval(int minutes) {
		setValue10(minutes);
	}

	// 11: when the upgrade prompt was last shown
	public void setUpgradeDialogTime(long time) {
		setValue11(time);
	}

	public long getUpgradeDialogTime() {
		return getValue11();
	}

	// 12: the slide guide of the call row is done
	public boolean isSlideGuideDone() {
		return isFlag12();
	}

	public void setSlideGuideDone(boolean done) {
		setFlag12(done);
	}

	// 13: the upgrade prompt has been shown once
	public boolean isUpgradePrompted() {
		return isFlag13();
	}

	public void setUpgradePrompted(boolean prompted) {
		setFlag13(prompted);
	}

	// 14: the upgrade entry of the settings has been opened
	public boolean isUpgradeViewed() {
		return isFlag14();
	}

	public void setUpgradeViewed(boolean viewed) {
		setFlag14(viewed);
	}
}
