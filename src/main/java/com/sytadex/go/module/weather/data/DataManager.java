/*
 * Loads weather data from a content provider into memory through a chain of four asynchronous
 * queries, then tells one listener when the chain ends. initData() starts with the common
 * settings. Each completion callback, identified by its token, parses its cursor and starts the
 * next query: settings, then current weather per city, then the widget-bound city, then forecasts,
 * after which onDataReady() fires. The chain goes on even when a cursor is null, so the listener
 * is still notified. Forecast rows attach to the city beans built by the current-weather step,
 * which is why that step has to run first.
 */
package com.sytadex.go.module.weather.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.module.weather.model.ForecastBean;
import com.sytadex.go.module.weather.model.SettingBean;
import com.sytadex.go.module.weather.model.WeatherBean;
import com.sytadex.go.module.weather.tools.WeatherAsyncQueryHandler;
import com.sytadex.go.module.weather.weatherUtil.TimeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;

public class DataManager {
	
	/**
	 * Single shared instance, created lazily by getInstance() and dropped by clearInstance().
	 */
	private static DataManager sInstance;
	
	/**
	 * City beans keyed by cityId; a later row with the same id replaces the earlier bean.
	 */
	private HashMap<String, WeatherBean> mWeatherBeans = new HashMap<String, WeatherBean>();
	
	private DataManagerAsyncQueryHandler mQueryHandler;
	
	private SettingBean mSettingBean = new SettingBean();
	/**
	 * Set from the settings rows first, then replaced by the widget-bound city when that table has
	 * a row.
	 */
	private String mCurCity = "";
	
	private TimeManager mTimeManager;
	
	private IDataReadyListener mListener;
	
	/**
	 * The tokens tell onQueryComplete which query finished, so it can parse that cursor and start
	 * the next step.
	 */
	private static final int TOKEN_SETTING = 1;
	private static final int TOKEN_NOW = 2;
	private static final int TOKEN_FORECAST = 3;
	private static final int TOKEN_GO_WIDGET_BINDING_CITY = 4;
	
	
	private DataManager(Context context) {
		mQueryHandler = new DataManagerAsyncQueryHandler(context.getContentResolver());
		mTimeManager = new TimeManager(context.getApplicationContext());
	}
	
	class DataManagerAsyncQueryHandler extends WeatherAsyncQueryHandler {

		public DataManagerAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * Every case except TOKEN_FORECAST ends by starting the next query; TOKEN_FORECAST ends
		 * the chain by calling the listener. A null cursor only skips parsing and never stops the
		 * chain.
		 */
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			switch (token) {
				case TOKEN_SETTING :	
					if (cursor != null) {
						initCommonSetting(cursor);
					}
					queryCityNow();
					break;
				case TOKEN_NOW :	
					if (cursor != null) {
						initCityNow(cursor);
					}
					queryGoWidgetBindingCity();
					break;
				case TOKEN_GO_WIDGET_BINDING_CITY :	
					if (cursor != null) {
						initCurrentCity(cursor);
					}
					queryForecast();
					break;	
				case TOKEN_FORECAST :	
					if (cursor != null) {
						initForecast(cursor);
					}
					if (mListener != null) {
						mListener.onDataReady();
					}
					break;
					
			}
		}
	}
	
	
	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore the argument.
	 */
	public synchronized static DataManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DataManager(context);
		}
		return sInstance;
	}
	
	
	public ArrayList<WeatherBean> getWeatherBeanList() {
		// The list is rebuilt from the map values on each call, so sorting it leaves the map
		// untouched.
		Set<Entry<String, WeatherBean>> set = mWeatherBeans.entrySet();
		ArrayList<WeatherBean> weatherList = new ArrayList<WeatherBean>();
		for (Iterator<Entry<String, WeatherBean>> iterator = set.iterator(); iterator.hasNext();) {
			Entry<String, WeatherBean> entry = iterator.next();
			weatherList.add(entry.getValue());
		}
		Collections.sort(weatherList, new Comparator<WeatherBean>() {

			/**
			 * 比较order大小，然后是根据order大小排序，如果order大小一样，再根据index大小排序
			 */
			@Override
			public int compare(WeatherBean object1, WeatherBean object2) {
				// A higher getMyLocation() sorts first, and ties fall back to ascending index. For
				// example, locations 1 and 0 give -1, so object1 comes first. Both at 0 with
				// indexes 2 and 5 also give -1. When object1's location is lower, result stays 1.
				int result = 1;
				if (object1.getMyLocation() >= object2.getMyLocation()) {
					if (object1.getMyLocation() > object2.getMyLocation()) {
						result = -1;
					} else {
						if (object1.getIndex() < object2.getIndex()) {
							result = -1;
						} else if (object1.getIndex() > object2.getIndex()) {
							result = 1;
						} else {
							result = 0;
						}
					}
				}
				return result;
			}
		});
		return weatherList;
	}
	
	public String getCurCity() {
		return mCurCity;
	}
	
	/**
	 * The data is ready only once the listener fires, not when this method returns.
	 */
	public void initData() {
		queryCommonSettings();
	}
	
	private void queryCommonSettings() {
		String selection = "setting_key in ('tempUnit', 'dateStyle', 'calendarType', 'windUnit', 'appwidget42_city', 'appwidget41_city', 'appwidget21_city')";
		String[] projection = {"setting_key", "setting_value"};
		mQueryHandler.startQuery(TOKEN_SETTING, null, WeatherContentProvider.TABLE_COMMON_SETTING_URI, projection, selection, null, null);
	}
	
	private void queryCityNow() {
		String[] projection = {"cityId", "cityName", "updateTime", "nowTempValue", "type", "highTempValue", "lowTempValue",
				"nowDesp", "windDirection", "windStrengthValue", "sunrise", "sunset", "sequence", "tz_offset", "state", "country"};
		// Sorted by sequence, the same column that is copied into each bean's index.
		mQueryHandler.startQuery(TOKEN_NOW, null, WeatherContentProvider.TABLE_CITYNOW_URI, projection, null, null, "sequence");
	}
	
	private void queryGoWidgetBindingCity() {
		String[] projection = {"city_id"};
		mQueryHandler.startQuery(TOKEN_GO_WIDGET_BINDING_CITY, null, WeatherContentProvider.TABLE_GO_WIDGET_BINDING_CITY_URI, projection, null, null, null);
	}
	
	private void queryForecast() {
		String[] projection = {"cityId", "weekDate", "lowTempValue", "highTempValue", "type", "status", "date_long"};
		// Sorted by cityId only, so the order of one city's forecast rows is whatever the provider
		// returns.
		mQueryHandler.startQuery(TOKEN_FORECAST, null, WeatherContentProvider.TABLE_FORECAST_URI, projection, null, null, "cityId");
	}
	
	
	private void initCommonSetting(Cursor cursor) {
		try{
			// Any exception, such as a missing column, is printed and keeps whatever was already
			// parsed; the finally block closes the cursor in every case.
			int count = cursor.getCount();
			if(count > 0){
				cursor.moveToFirst();
				int keyIndex = cursor.getColumnIndex("setting_key");
				int valueIndex = cursor.getColumnIndex("setting_value");
				do{
					String key = cursor.getString(keyIndex);
					if(key.equals("tempUnit")){
						mSettingBean.mTempUnit = cursor.getInt(valueIndex);
					}else if(key.equals("dateStyle")){
						mSettingBean.mDateStyle = cursor.getInt(valueIndex);
						mTimeManager.setDateTimeFormat(1, mSettingBean.mDateStyle);
					}else if(key.equals("windUnit")){
						//超出范围的风速单位按系统语言转换为默认值
						mSettingBean.mWindUnit = cursor.getInt(valueIndex);
						// Units above 6 are replaced by a locale default: country CN with language
						// zh gets 5, KR with ko gets 4, and any other locale gets 2. Values up to
						// 6 are kept as stored.
						if(mSettingBean.mWindUnit > 6){
							String systemCountryCode = Locale.getDefault().getCountry();
							String systemLanguageCode = Locale.getDefault().getLanguage();
							if(systemCountryCode.indexOf("CN")!=-1 && systemLanguageCode.equalsIgnoreCase("zh")){
								//是汉语系统
								mSettingBean.mWindUnit = 5;
							}else if(systemCountryCode.indexOf("KR")!=-1 && systemLanguageCode.equalsIgnoreCase("ko")){
								//韩语系统
								mSettingBean.mWindUnit = 4;
							}else{
								mSettingBean.mWindUnit = 2;
							}
						}
					}else if(key.equals("appwidget42_city")){
						// All three widget city keys write mCurCity. Null or empty values are
						// skipped, and among the non-empty ones the row read last wins, since the
						// query gives no sort order.
						String city = cursor.getString(valueIndex);
						if (city != null && !"".equals(city)) {
							mCurCity = cursor.getString(valueIndex);
						}
					}
					else if(key.equals("appwidget41_city")){
						String city = cursor.getString(valueIndex);
						if (city != null && !"".equals(city)) {
							mCurCity = cursor.getString(valueIndex);
						}
					} else if(key.equals("appwidget21_city")){
						String city = cursor.getString(valueIndex);
						if (city != null && !"".equals(city)) {
							mCurCity = cursor.getString(valueIndex);
						}
					}
					
				}while(cursor.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	private void initCurrentCity(Cursor cursor) {
		try {
			int count = cursor.getCount();
			if (count > 0) {
				// Only the first row is read, and its city_id overwrites the city from the
				// settings step even when it is null.
				if (cursor.moveToFirst()) {
					mCurCity = cursor.getString(cursor.getColumnIndex("city_id"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	private void initCityNow(Cursor cursor) {
		try {
			int count = cursor.getCount();
			if (count > 0) {
				// Columns are matched by name rather than position, so the projection order in
				// queryCityNow can change freely.
				int colLen = cursor.getColumnCount();
				String[] colName = cursor.getColumnNames();
				cursor.moveToFirst();
				do {
					WeatherBean curWeatherBean = new WeatherBean();
					for (int i = 0; i < colLen; i++) {
						if (colName[i].equals("cityName")) {
							curWeatherBean.setCityName(cursor.getString(i));
						}
						else if (colName[i].equals("cityId")) {
							curWeatherBean.setCityId(cursor.getString(i));
						}
						else if (colName[i].equals("nowDesp")) {
							curWeatherBean.nowBean.setNowDesp(cursor.getString(i));
						}
						else if (colName[i].equals("nowTempValue")) {
							curWeatherBean.nowBean.setNowTemp(cursor.getFloat(i));
						}
						else if (colName[i].equals("lowTempValue")) {
							curWeatherBean.nowBean
									.setLowTemp(cursor.getFloat(i));
						}
						else if (colName[i].equals("highTempValue")) {
							curWeatherBean.nowBean.setHighTemp(cursor
									.getFloat(i));
						}
						else if (colName[i].equals("windDirection")) {
							curWeatherBean.nowBean.setWind(cursor
									.getString(i));
						}
						else if (colName[i].equals("windStrengthValue")) {
							curWeatherBean.nowBean.setWindStrengthValue(cursor.getFloat(i));
						}
						else if (colName[i].equals("type")) {
							curWeatherBean.nowBean.setType(cursor
									.getInt(i));
						}
						else if (colName[i].equals("updateTime")) {
							curWeatherBean.nowBean
									.setUpdateTime(cursor.getLong(i));
						}
						else if (colName[i].equals("sunrise")) {
							curWeatherBean.nowBean
									.setSunrise(cursor.getString(i));
						}
						else if (colName[i].equals("sunset")) {
							curWeatherBean.nowBean
									.setSunset(cursor.getString(i));
						}
						else if (colName[i].equals("sequence")) {
							curWeatherBean.setIndex(cursor.getInt(i));
						}
						else if (colName[i].equals("tz_offset")) {
							curWeatherBean.nowBean.setTimezoneOffset(cursor
									.getInt(i));
						}
						else if (colName[i].equals("state")) {
							curWeatherBean.setStateName(cursor.getString(i));
						}
						else if (colName[i].equals("country")) {
							curWeatherBean.setCountryName(cursor.getString(i));
						}
					}
					curWeatherBean.initForecastBeans();
					// The bean is put into the map only after all its columns are read.
					mWeatherBeans.put(curWeatherBean.getCityId(), curWeatherBean);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	private void initForecast(Cursor cursor) {
		try {
			int count = cursor.getCount();
			if (count > 0) {
				int colLen = cursor.getColumnCount();
				String[] colName = cursor.getColumnNames();
				cursor.moveToFirst();
				do {
					int index = cursor.getColumnIndex("cityId");
					String cityId = cursor.getString(index);
					// Rows whose cityId has no bean from the current-weather step are skipped.
					// Each matching row adds one more ForecastBean to that city, and its fields
					// are matched by column name as in initCityNow.
					WeatherBean curCityBean = mWeatherBeans.get(cityId);
					if (curCityBean != null) {
						ForecastBean forecastBean = curCityBean.addForecastBean();
						for (int i = 0; i < colLen; i++) {
							if (colName[i].equals("lowTempValue")) {
								forecastBean.setLowTemp(cursor.getFloat(i));
							}
							else if (colName[i].equals("highTempValue")) {
								forecastBean.setHighTemp(cursor.getFloat(i));
							}
							else if (colName[i].equals("weekDate")) {
								forecastBean.setWeekDate(cursor.getString(i));
							}
							else if (colName[i].equals("type")) {
								forecastBean.setType(cursor.getInt(i));
							}
							else if (colName[i].equals("status")) {
								forecastBean.setStatus(cursor.getString(i));
							}
							else if (colName[i].equals("date_long")) {
								forecastBean.setLongDate(cursor.getString(i));
							}
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public IDataReadyListener getDataReadyListener() {
		return mListener;
	}
	
	public void setDataReadyListener(IDataReadyListener listener) {
		this.mListener = listener;
	}
	
	
	public SettingBean getSettingBeans() {
		return mSettingBean;
	}
	
	public TimeManager getTimeManager() {
		return mTimeManager;
	}

	public void destroy() {
		// Only the city map is emptied; the instance, settings and current city stay, and a new
		// initData() refills the map.
		mWeatherBeans.clear();
	}
	
	public static void clearInstance() {
		// The next getInstance() builds a fresh manager with a new query handler and TimeManager;
		// the old instance's beans are not cleared here.
		sInstance = null;
	}
	
	public interface IDataReadyListener {
		public void onDataReady();
	}
	
}
