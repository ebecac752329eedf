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
	
}
