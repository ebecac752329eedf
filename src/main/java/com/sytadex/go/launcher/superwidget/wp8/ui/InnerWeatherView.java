/*
 * Shows one city's current weather inside a frame: a condition icon, today's high~low range, the
 * current temperature, a condition text and the city name. A full-size placeholder image covers
 * them when the weather app is not installed. Data comes from the shared WeatherManager, which is
 * obtained and registered as listener only once onResume finds the app installed. Each
 * onWeatherDataChanged then copies the city list, selected city code and unit setting into fields
 * and redraws through updateWeatherViews. release undoes both the listener and the broadcast
 * receiver that onResume registers, and a tap opens the weather app or its download page depending
 * on the same availability flag.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.weather.manager.WeatherListener;
import com.sytadex.go.module.weather.manager.WeatherManager;
import com.sytadex.go.module.weather.model.TempUnitSetting;
import com.sytadex.go.module.weather.model.WeatherBean;
import com.sytadex.go.module.weather.weatherUtil.WeatherUtils;
import com.sytadex.go.util.DensityUtil;

import java.util.ArrayList;

public class InnerWeatherView extends FrameLayout implements View.OnClickListener,
		WeatherListener {
	Context context = null;
	
	private TextView cityNameView = null;
	private TextView tempView = null;

	private TextView conditionView = null;
	private ImageView iconView = null;
	
	private ImageView placeholderView = null;
	
	private TextView currentTempView = null;
	
	private WeatherUpdateReceiver weatherReceiver;
	
	private WeatherManager weatherManager;
	
	/**
	 * Starts false and is recomputed only in onResume; onClick and updateVisibility both branch on
	 * it.
	 */
	boolean weatherAvailable;

	private ArrayList cityList;
	
	/**
	 * Selected city code; updateWeatherViews overwrites it with the first city's id when it is
	 * null or empty, and that choice persists.
	 */
	private String cityId;
	private TempUnitSetting tempUnitSetting;
	/**
	 * Unit suffix appended to every temperature; updateTempUnit switches it, and it keeps its last
	 * value when the unit is neither 1 nor 2.
	 */
	private String degreeSymbol = "℃";

	Handler handler = new WeatherHandler(this);
	
	public InnerWeatherView(Context context) {
		super(context);
		this.context = context;
		
		initViews();
	}

	private void initViews() {
		iconView = new ImageView(context);
		
		// Every size and margin below scales a 480x800 reference layout to the screen, and adding
		// 0.5 before the int cast rounds to nearest. On a 1280-pixel-high screen the icon's square
		// side is 95 * 1280 / 800 = 152 pixels.
		int width = (int) (95f * ScreenUtils.screenHeight / 800 + 0.5f);
		LayoutParams layoutParams = new LayoutParams(width, width);
		layoutParams.gravity = Gravity.RIGHT;
		// Width-based horizontal margin: a 720-pixel-wide screen gives 720 * 10 / 480 = 15 pixels,
		// shared by every text view on the left.
		layoutParams.rightMargin = (int) (ScreenUtils.screenWidth * 10f / 480 + 0.5f);
		layoutParams.topMargin = (int) (ScreenUtils.screenHeight * 10f / 800 + 0.5f);
		iconView.setLayoutParams(layoutParams);
		iconView.setVisibility(VISIBLE);
		addView(iconView);
		
		tempView = new TextView(context);
		tempView.setTextColor(Color.WHITE);

		LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvParams.gravity = Gravity.LEFT;
		tvParams.leftMargin = (int) (ScreenUtils.screenWidth * 10f / 480 + 0.5f);
		tvParams.topMargin = (int) (100f * ScreenUtils.screenHeight / 800 + 0.5f);
		tempView.setTextSize(DensityUtil.toPixels(9.5f));
		tempView.setSingleLine(true);
		tempView.setLayoutParams(tvParams);
		tempView.setVisibility(VISIBLE);
		addView(tempView);
		
		currentTempView = new TextView(context);
		currentTempView.setTextColor(Color.WHITE);
		LayoutParams currentTempParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		currentTempParams.gravity = Gravity.LEFT;
		currentTempParams.leftMargin = (int) (ScreenUtils.screenWidth * 10f / 480 + 0.5f);
		currentTempParams.topMargin = (int) (30f * ScreenUtils.screenHeight / 800 + 0.5f);
		currentTempView.setTextSize(DensityUtil.toPixels(18));
		currentTempView.setSingleLine(true);
		currentTempView.setLayoutParams(currentTempParams);
		currentTempView.setVisibility(VISIBLE);
		addView(currentTempView);
		
		conditionView = new TextView(context);
		conditionView.setTextColor(Color.WHITE);
		
		LayoutParams ctvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ctvParams.gravity = Gravity.LEFT;
		ctvParams.leftMargin = (int) (ScreenUtils.screenWidth * 10f / 480 + 0.5f);
		ctvParams.topMargin = (int) (130f * ScreenUtils.screenHeight / 800 + 0.5f);
		conditionView.setTextSize(DensityUtil.toPixels(11));
		conditionView.setSingleLine(true);
		conditionView.setLayoutParams(ctvParams);
		conditionView.setEllipsize(TextUtils.TruncateAt.END);
		conditionView.setVisibility(VISIBLE);
		addView(conditionView);

		cityNameView = new TextView(context);
		cityNameView.setTextColor(Color.WHITE);

		LayoutParams ctParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ctParams.gravity = Gravity.LEFT;
		ctParams.leftMargin = (int) (ScreenUtils.screenWidth * 10f / 480 + 0.5f);
		ctParams.topMargin = (int) (170f * ScreenUtils.screenHeight / 800 + 0.5f);
		cityNameView.setTextSize(DensityUtil.toPixels(7));
		cityNameView.setLayoutParams(ctParams);
		cityNameView.setSingleLine(true);
		cityNameView.setVisibility(VISIBLE);
		addView(cityNameView);
		
		// Added last so it sits above every other child and, filling the parent, hides them when
		// shown; it starts invisible.
		placeholderView = new ImageView(context);
		
		LayoutParams phParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		phParams.gravity = Gravity.CENTER;
		placeholderView.setLayoutParams(phParams);
		placeholderView.setVisibility(INVISIBLE);
		
		loadBackground();
		addView(placeholderView);
		
		this.setOnClickListener(this);

		// Fills the text views with the no-city strings so nothing is blank before data arrives.
		showNoCityState();

		// Deferred by 500 ms after construction rather than run inline.
		postDelayed(new WeatherLoadTask(this),	500);
	}
	
	/**
	 * If decoding the placeholder image runs out of memory, the error is logged, a collection is
	 * requested and the placeholder is left without an image rather than failing construction.
	 */
	private void loadBackground() {
		try {
			placeholderView.setImageResource(R.drawable.download_go_weather_wp8);
		} catch (OutOfMemoryError e) {
			Logger.log("InnerWeatherView", e);
			System.gc();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			placeholderView.setImageBitmap(null);
		}
	}

	/**
	 * Call on each resume. Visibility is recomputed only when the install check differs from the
	 * previous value; since the flag starts false, the first resume with the app installed is what
	 * creates the manager and requests data.
	 */
	public void onResume() {
		registerUpdateReceiver();
		
		boolean wasAvailable = weatherAvailable;
		weatherAvailable = WeatherUtils.isWeatherInstalled(context);
		if(wasAvailable != weatherAvailable) {
			updateVisibility();
		}
	}
	
	/**
	 * Shows either the five weather children or the placeholder, never both; the available branch
	 * also requests fresh data.
	 */
	final void updateVisibility() {
		if (weatherAvailable) {
			ensureWeatherManager();
			conditionView.setVisibility(VISIBLE);
			iconView.setVisibility(VISIBLE);
			tempView.setVisibility(VISIBLE);
			cityNameView.setVisibility(VISIBLE);
			currentTempView.setVisibility(VISIBLE);
			
			placeholderView.setVisibility(INVISIBLE);
		} else {
			conditionView.setVisibility(INVISIBLE);
			iconView.setVisibility(INVISIBLE);
			tempView.setVisibility(INVISIBLE);
			cityNameView.setVisibility(INVISIBLE);
			currentTempView.setVisibility(INVISIBLE);
			
			placeholderView.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * The manager is fetched with the application context and the listener registered just once,
	 * but requestUpdate runs on every call.
	 */
	final void ensureWeatherManager() {
		if (weatherManager == null) {
			weatherManager = WeatherManager.getInstance(getContext().getApplicationContext());
			weatherManager.registerListener(this);
		}
		
		weatherManager.requestUpdate();
	}

	@Override
	public void onWeatherDataChanged() {
		// Callbacks arriving before ensureWeatherManager has run, or after release cleared the
		// manager, are ignored.
		if(weatherManager != null) {
			cityList = weatherManager.getCityWeatherList();
			cityId = weatherManager.getSelectedCityCode();
			tempUnitSetting = weatherManager.getTempUnitSetting();
			updateWeatherViews();
		}
	}
	
    /**
     * Picks one city and writes its data to the views; a null or empty list falls back to the
     * no-city texts. With cities A, B, C and selected code B, B is shown and the loop stops; with
     * an unknown code, C is shown; with no code, A's id becomes the selection.
     */
    private void updateWeatherViews() {
        if (cityList != null && !cityList.isEmpty()) {
        	
        	if (cityId == null || "".equals(cityId)) {
				cityId = ((WeatherBean) cityList.get(0)).getCityId();
			}
	        int cityCount = cityList.size();        
	        for (int i = 0; i < cityCount; i++) {
	            WeatherBean city = (WeatherBean) cityList.get(i);
	            // falls back to the last city when the selected one is not found
	            if (cityId.equals(city.getCityId()) || i == cityCount - 1) {
	            	
	            	cityNameView.setText(city.getCityName());
	            	// Without a current reading only the city name changes; the other views keep
	            	// whatever they showed before.
	            	if (city.nowBean!=null) {
	            		// A timestamp of -10000 switches to the no-weather texts and n/a icon
	            		// instead of reading temperatures; the current-temperature view is left as
	            		// it was.
	            		if (city.nowBean.getTimestamp() == -10000) {
							conditionView.setText(R.string.wp8_no_weather);
							tempView.setText(R.string.wp8_no_now_temp);
							iconView.setBackgroundResource(R.drawable.weather_na);
		            	} else {
		            		
		            		// Must run before formatting so degreeSymbol matches the unit passed
		            		// to the getters, and so a null setting is replaced before
		            		// tempUnitSetting.unit is read.
		            		updateTempUnit();
		            		
							long hightemp = Math.round(city.nowBean
									.getHighTemp(tempUnitSetting.unit));

							String hightempStr = hightemp+ degreeSymbol;
							
							long lowtemp = Math.round(city.nowBean
									.getLowTemp(tempUnitSetting.unit));
							
							String lowtempStr = lowtemp + "" + degreeSymbol;
							
							// Rounded high and low are joined with a tilde: 25.6 and 17.4 in unit
							// 1 become 26℃~17℃.
							tempView.setText(hightempStr + "~" + lowtempStr);
							
							long currentTemp = Math.round(city.nowBean
									.getNowTemp(tempUnitSetting.unit));
							currentTempView.setText(currentTemp + "" + degreeSymbol);
		            		
							conditionView.setText(city.nowBean.getDescription());

		            		Boolean isDay = WeatherUtils.isDaytime(city.nowBean.getSunrise(), city.nowBean.getSunset());
		            		// Each weather type picks an icon, the sunny and cloudy types choosing
		            		// a day or night variant from the sunrise and sunset times; a type
		            		// outside the cases leaves the previous icon in place.
		            		switch (city.nowBean.getWeatherType()) {

		            		case 1:	
		            			iconView.setBackgroundResource(R.drawable.weather_na);
		            			break;
		            		case 2:
		            			if (isDay) {
		            				iconView.setBackgroundResource(R.drawable.weather_sunny_day);
								} else {
									iconView.setBackgroundResource(R.drawable.weather_sunny_night);
								}
		            			break;
		            		case 3:
		            			if (isDay) {
		            				iconView.setBackgroundResource(R.drawable.weather_cloudy_day);
								} else {
									iconView.setBackgroundResource(R.drawable.weather_cloudy_night);
								}
		            			break;
		            		case 4:
		            			iconView.setBackgroundResource(R.drawable.weather_overcast);
		            			break;
		            		case 7:
		            			iconView.setBackgroundResource(R.drawable.weather_rainy);
		            			break;
		            		case 6:
		            			iconView.setBackgroundResource(R.drawable.weather_fog);
		            			break;
		            		case 5:
		            			iconView.setBackgroundResource(R.drawable.weather_snowy);
		            			break;
		            		case 8:
		            			iconView.setBackgroundResource(R.drawable.weather_na);
		            			break;
		            		default:
		            			break;
		            		}
		            	}
	            	}
            		// Stops after the first city drawn, so only one city is ever shown.
            		break;
	            }
	        }
        } else {
        	showNoCityState();
        }
    }
	
	private void showNoCityState() {
		cityNameView.setText(R.string.no_city);
		conditionView.setText(R.string.wp8_no_weather);
		tempView.setText(R.string.wp8_no_now_temp);
		iconView.setBackgroundResource(R.drawable.weather_na);
		currentTempView.setText(R.string.wp8_no_now_temp_current);
	}
	
	/**
	 * A missing setting is replaced by one with unit 1, stored in the field until the next data
	 * change reassigns it.
	 */
	private void updateTempUnit() {
		if (tempUnitSetting == null) {
			tempUnitSetting = new TempUnitSetting();
			tempUnitSetting.unit = 1;
		}
		// 1 = Celsius, 2 = Fahrenheit
		if (tempUnitSetting.unit == 1) {
			degreeSymbol = "℃";
		} else if (tempUnitSetting.unit == 2) {
			degreeSymbol = "℉";
		}
	}

	@Override
	public void onClick(View v) {
		// Uses the flag from the last onResume, not a fresh install check.
		if (weatherAvailable) {
			WeatherUtils.openWeather(context);
		} else {
			WeatherUtils.downloadWeather(context);
		}
	}
	
	private void registerUpdateReceiver() {
		// The null check keeps repeated onResume calls from registering twice; clearing the field
		// on unregister lets a later resume register again.
		if (weatherReceiver == null) {
			weatherReceiver = new WeatherUpdateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.sytadex.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA");
			getContext().registerReceiver(weatherReceiver, filter);
		}
	}
	
	private void unregisterUpdateReceiver() {
		if(weatherReceiver != null) {
			getContext().unregisterReceiver(weatherReceiver);
			weatherReceiver = null;
		}
	}
	
	/**
	 * Unregisters the listener before releasing the shared manager instance; both steps are behind
	 * null checks, so a second call does nothing.
	 */
	public void release() {
		if (weatherManager!=null) {
			weatherManager.unregisterListener();
			WeatherManager.releaseInstance();
			weatherManager = null;
		}
		
		unregisterUpdateReceiver();
	}
}
