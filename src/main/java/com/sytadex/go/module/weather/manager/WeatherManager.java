/*
 * A process-wide singleton wrapping the DataManager singleton. getInstance and releaseInstance are
 * synchronized on the class, so creating and tearing down cannot interleave. Each registerListener
 * call installs a new DataManager listener, and unregisterListener sets it to null. requestUpdate
 * reloads the data, and the getters read whatever was last loaded. releaseInstance destroys and
 * clears the DataManager, so the next getInstance builds both objects again.
 */
package com.sytadex.go.module.weather.manager;

import android.content.Context;

import com.sytadex.go.module.weather.data.DataManager;
import com.sytadex.go.module.weather.model.TempUnitSetting;

import java.util.ArrayList;

/**
 * 天气数据入口：包装 DataManager（读取天气应用的 ContentProvider）
 */
public class WeatherManager {

	private static WeatherManager sInstance;

	private DataManager mDataManager;

	private WeatherManager(Context context) {
		mDataManager = DataManager.getInstance(context);
	}

	public synchronized static WeatherManager getInstance(Context context) {
		if (sInstance == null) {
			// Only the first call's context is used; later calls ignore their argument.
			sInstance = new WeatherManager(context);
		}
		return sInstance;
	}

	public void registerListener(final WeatherListener listener) {
		// The adapter forwards onDataReady to onWeatherDataChanged.
		mDataManager.setDataReadyListener(new DataManager.IDataReadyListener() {
			public void onDataReady() {
				listener.onWeatherDataChanged();
			}
		});
	}

	public void unregisterListener() {
		mDataManager.setDataReadyListener(null);
	}

	/** 重新读取天气应用的数据，读完回调 onWeatherDataChanged */
	public void requestUpdate() {
		mDataManager.initData();
	}

	/** WeatherBean 列表 */
	public ArrayList getCityWeatherList() {
		return mDataManager.getWeatherBeanList();
	}

	public String getSelectedCityCode() {
		return mDataManager.getCurCity();
	}

	public TempUnitSetting getTempUnitSetting() {
		TempUnitSetting setting = new TempUnitSetting();
		// Copies the int unit into a new object on every call, so changing the returned object
		// leaves the stored setting as it was.
		setting.unit = mDataManager.getSettingBeans().mTempUnit;
		return setting;
	}

	public synchronized static void releaseInstance() {
		if (sInstance != null) {
			// The DataManager is destroyed before its singleton is cleared.
			sInstance.mDataManager.destroy();
			DataManager.clearInstance();
			sInstance = null;
		}
	}
}
