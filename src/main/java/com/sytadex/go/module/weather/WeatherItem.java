/*
 * A weather-and-clock row. The left half shows the date, time, AM/PM marker and next alarm; the
 * right half shows the selected city's weather, or a download button when the weather app is
 * missing. The inflating constructor calls initData, which registers with the WeatherManager
 * singleton and with a receiver for minute ticks and weather-update broadcasts; onFinishInflate
 * then binds the views and draws the first time. Ticks set needsDateRefresh and redraw the date,
 * while update broadcasts pass through WeatherItemHandler to requestWeatherUpdate. The visible
 * flag is cleared by pause, stop and destroy and suppresses date redraws; onDestroy releases the
 * manager and the receiver.
 */
package com.sytadex.go.module.weather;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.util.DateFormatter;
import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.weather.manager.WeatherListener;
import com.sytadex.go.module.weather.manager.WeatherManager;
import com.sytadex.go.module.weather.model.TempUnitSetting;
import com.sytadex.go.module.weather.model.WeatherBean;
import com.sytadex.go.module.weather.weatherUtil.WeatherUtils;
import com.sytadex.utils.components.WidgetLifecycle;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class WeatherItem extends RelativeLayout implements View.OnClickListener, WeatherListener, WidgetLifecycle {

	private TextView dateText;
	private TextView timeText;
	/** 上午、下午显示 */
	private TextView amPmText;
	private TextView alarmText;
	private ImageView weatherIcon;
	private TextView addressText;
	private TextView temperatureText;
	private TextView weatherText;
	private LinearLayout alarmClockLayout;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private ImageView downloadButton;
	private Context context;
	
	/** 选择的城市编码 */
	private String cityCode;
	/**
	 * Whether the weather app is installed; re-checked on each initData.
	 */
	private boolean hasWeather;
	/**
	 * Gate for updateDateTime: initData sets it true, and onPause, onStop and onDestroy set it
	 * false.
	 */
	private boolean visible;
	private WeatherManager weatherManager;
	private ArrayList weatherList;
	/** 温度单位设置，摄氏度1 华氏度2 */
	private TempUnitSetting tempUnitSettings;
	// 温度单位
	private String unitSymbol = "℃";
	/**
	 * Set by the tick receiver and by onFinishInflate; updateDateTime clears it after drawing, so
	 * each request causes one redraw.
	 */
	boolean needsDateRefresh;
	private WeatherItemReceiver timeReceiver;
	Handler updateHandler = new WeatherItemHandler(this);

	/**
	 * Used by layout inflation, and the only constructor that calls initData.
	 */
	public WeatherItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}

	/**
	 * Code-only constructor: it sets the background but registers nothing and binds no child
	 * views.
	 */
	public WeatherItem(Context context) {
		super(context);
        try {
            setBackgroundResource(R.drawable.weather_line_bg);
        } catch (Exception e) {
            Logger.log("WeatherItem", e);
        }
	}

	/**
	 * Can be called repeatedly from onResume because the manager and the receiver are created only
	 * when absent.
	 */
	public void initData() {
		if (weatherManager == null) {
			weatherManager = WeatherManager
					.getInstance(getContext().getApplicationContext());
			weatherManager.registerListener(this);
		}
		hasWeather = WeatherUtils.isWeatherInstalled(context);
		visible = true;
		registerTimeReceiver();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dateText = (TextView) findViewById(R.id.dateText);
		timeText = (TextView) findViewById(R.id.timeText);
		amPmText = (TextView) findViewById(R.id.am_pm_text);
		alarmText = (TextView) findViewById(R.id.alarmClockText);
		addressText = (TextView) findViewById(R.id.addressText);
		temperatureText = (TextView) findViewById(R.id.temperatureText);
		weatherText = (TextView) findViewById(R.id.weatherText);
		weatherIcon = (ImageView) findViewById(R.id.weatherIcon);
		alarmClockLayout = (LinearLayout) findViewById(R.id.alarmClock);
		leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
		leftLayout.setOnClickListener(this);
		rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);
		rightLayout.setOnClickListener(this);
		downloadButton = (ImageView) findViewById(R.id.download_weather);
		downloadButton.setOnClickListener(this);
        // Forces the first draw even though no tick has arrived yet.
        needsDateRefresh = true;
		updateDateTime();
		updateDownloadVisibility();
	}

    /**
     * With the weather app installed, requests data and shows the weather half; otherwise hides
     * that half and shows the download button.
     */
    private void updateDownloadVisibility() {
        if (hasWeather) {
            requestWeatherUpdate();
            rightLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        } else {
        	rightLayout.setVisibility(View.GONE);
        	downloadButton.setVisibility(View.VISIBLE);
        }
    }

	final void updateDateTime() {
		// Draws only when visible and a refresh is pending. A tick that arrives while paused
		// leaves the flag set, so the call in onResume catches up.
		if (visible && needsDateRefresh) {
			String dateFormat;
			String date;
			String time;
			Context context = getContext();
			long currentTime = System.currentTimeMillis();
			ContentResolver resolver = context.getContentResolver();
			dateFormat = Settings.System.getString(resolver, "date_format");
			// A system date format without a weekday gets one prefixed; for example, dd/MM/yyyy
			// becomes E , dd/MM/yyyy.
			if (dateFormat != null && !"".equals(dateFormat)) {
				if (dateFormat.indexOf("E") == -1) {
					dateFormat = "E , " + dateFormat;
				}
			} else {
				dateFormat = "E , yyyy-MM-dd";
			}
			date = DateFormatter.formatDate(currentTime, dateFormat);
			// Falls back to the default pattern if the system pattern formats to nothing.
			if (date == null || "".equals(date)) {
				date = DateFormatter.formatDate(currentTime, "E , yyyy-MM-dd");
			}
			// Only an explicit 24 selects 24-hour time; a null or 12 value gives 12-hour time.
			if ("24".equals(Settings.System.getString(resolver, "time_12_24"))) {
				time = DateFormatter.formatDate(currentTime, "HH:mm");
				amPmText.setText("");
			} else {
				time = DateFormatter.formatDate(currentTime, "hh:mm a");
				if (time != null && !"".equals(time)) {
					// Splits off the AM/PM marker; for example, 07:05 PM gives time 07:05 and
					// marker PM.
					int index = time.lastIndexOf(" ");
					String aOrP = time.substring(index + 1);
					time = time.substring(0, index);
					amPmText.setText(aOrP);
				}
			}
			dateText.setText(date);
			timeText.setText(time);
			
			String nextAlarmFormatted = getNextAlarmText();
			// INVISIBLE rather than GONE keeps the alarm area's space in the layout.
			if (nextAlarmFormatted == null || "".equals(nextAlarmFormatted)) {
				alarmClockLayout.setVisibility(INVISIBLE);
			} else {
				alarmClockLayout.setVisibility(VISIBLE);
				alarmText.setText(nextAlarmFormatted);
			}
			needsDateRefresh = false;
		}
	}

	/**
	 * Re-creates and re-registers the manager if releaseWeather dropped it, then asks it to
	 * refresh.
	 */
	final void requestWeatherUpdate() {
		if (weatherManager == null) {
			weatherManager = WeatherManager
					.getInstance(getContext().getApplicationContext());
			weatherManager.registerListener(this);
		}
		weatherManager.requestUpdate();
	}

	private String getNextAlarmText() {
		String nextAlarmFormatted = null;
		if (context != null) {
			nextAlarmFormatted = android.provider.Settings.System.getString(
					context.getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED);
		}
		// The setting may hold preformatted text or a numeric timestamp; only an all-digit value
		// is reformatted as weekday plus 24-hour time.
		if (nextAlarmFormatted == null || "".equals(nextAlarmFormatted)) {
			return null;
		} else if (isNumeric(nextAlarmFormatted)) {
			nextAlarmFormatted = DateFormatter.formatDate(
					Long.parseLong(nextAlarmFormatted), "EE HH:mm");
		}
		return nextAlarmFormatted;
	}

	private boolean isNumeric(String input) {
		// matches() requires the whole string to be digits; an empty string also matches, but it
		// is filtered out before this is called.
		return Pattern.compile("^[\\d]*").matcher(input).matches();
	}

	@Override
	public void onWeatherDataChanged() {
		if (weatherManager != null) {
			weatherList = weatherManager.getCityWeatherList();
			cityCode = weatherManager.getSelectedCityCode();
			tempUnitSettings = weatherManager.getTempUnitSetting();
			updateWeatherViews();
		}
	}

	private void updateTempUnit() {
		// When the manager supplies no setting, unit 1 (Celsius) is used; an unknown unit keeps
		// the previous symbol.
		if (tempUnitSettings == null) {
			tempUnitSettings = new TempUnitSetting();
			tempUnitSettings.unit = 1;
		}
		if (tempUnitSettings.unit == 1) {
			unitSymbol = "℃";
		} else if (tempUnitSettings.unit == 2) {
			unitSymbol = "℉";
		}
	}

	private void updateWeatherViews() {
		if (weatherList != null && !weatherList.isEmpty()) {
			// With no selected city, the first entry's city is used.
			if (cityCode == null || "".equals(cityCode)) {
				cityCode = ((WeatherBean) weatherList.get(0)).getCityId();
			}
			for (int i = 0, size = weatherList.size(); i < size; i++) {
				WeatherBean cityWeather = (WeatherBean) weatherList.get(i);
				// Shows the entry whose city id matches, or the last entry when none matches, so a
				// stale code still displays a city.
				if (cityCode.equals(cityWeather.getCityId()) || i == size - 1) {
					addressText.setText(cityWeather.getCityName());
					if (cityWeather.nowBean != null) {
						// A timestamp of -10000 is handled like missing data: placeholder texts
						// and the n/a icon are shown.
						if (cityWeather.nowBean.getTimestamp() == -10000l) {
							weatherText.setText(R.string.no_weather);
							temperatureText.setText(R.string.no_now_temp);
							weatherIcon.setBackgroundResource(R.drawable.weather_na);
							return;
						}
						updateTempUnit();
						// Rounds the high and low; for example, 21.6 and 14.2 in unit 1 give
						// 22℃/14℃, then two spaces and the description.
						weatherText
								.setText(Math.round(cityWeather.nowBean
										.getHighTemp(tempUnitSettings.unit))
										+ unitSymbol
										+ "/"
										+ Math.round(cityWeather.nowBean
												.getLowTemp(tempUnitSettings.unit))
										+ unitSymbol + "  " +
										cityWeather.nowBean.getDescription());
						temperatureText.setText(Math.round(cityWeather.nowBean.getNowTemp(tempUnitSettings.unit)) + unitSymbol);
						Boolean isDay = WeatherUtils.isDaytime(
								cityWeather.nowBean.getSunrise(),
								cityWeather.nowBean.getSunset());
						// A type outside 1 to 8 leaves the previous icon in place; only the sunny
						// and cloudy types have day and night variants.
						switch (cityWeather.nowBean.getWeatherType()) {
						case 1:
							weatherIcon.setBackgroundResource(R.drawable.weather_na);
							break;
						case 2:
							if(isDay) {
								weatherIcon.setBackgroundResource(R.drawable.weather_sunny_day);
							} else {
								weatherIcon.setBackgroundResource(R.drawable.weather_sunny_night);
							}
							break;
						case 3:
							if(isDay) {
								weatherIcon.setBackgroundResource(R.drawable.weather_cloudy_day);
							} else {
								weatherIcon.setBackgroundResource(R.drawable.weather_cloudy_night);
							}
							break;
						case 4:
							weatherIcon.setBackgroundResource(R.drawable.weather_overcast);
							break;
						case 5:
							weatherIcon.setBackgroundResource(R.drawable.weather_snowy);
							break;
						case 6:
							weatherIcon.setBackgroundResource(R.drawable.weather_fog);
							break;
						case 7:
							weatherIcon.setBackgroundResource(R.drawable.weather_rainy);
							break;
						case 8:
							weatherIcon.setBackgroundResource(R.drawable.weather_na);
							break;
						}
					}
					return;
				}
			}
		} else {
			addressText.setText(R.string.no_city);
			weatherText.setText(R.string.no_weather);
			temperatureText.setText(R.string.no_now_temp);
			weatherIcon.setBackgroundResource(R.drawable.weather_na);
		}
	}

	private void releaseWeather() {
		if (weatherManager != null) {
			// Also drops the shared instance; nulling the field makes initData or
			// requestWeatherUpdate fetch and register again.
			weatherManager.unregisterListener();
			WeatherManager.releaseInstance();
			weatherManager = null;
		}
		unregisterTimeReceiver();
	}

	@Override
	public void onResume() {
		// Records whether the app was missing before initData re-checks, so the weather half is
		// turned on only when the app was installed in the meantime.
		boolean needsWeatherUpdate = !hasWeather;
		initData();
		updateDateTime();
        if (needsWeatherUpdate && hasWeather) {
        	updateDownloadVisibility();
        }
	}

	@Override
	public void onPause() {
		// Only stops date redraws; the listeners stay registered until onDestroy.
		visible = false;
	}

	@Override
	public void onStop() {
		visible = false;
	}

	@Override
	public void onDestroy() {
		visible = false;
		releaseWeather();
	}
	
    private void registerTimeReceiver() {
		// 注册监控时间
		if (timeReceiver == null) {
			timeReceiver = new WeatherItemReceiver(this);
			final IntentFilter filter = new IntentFilter();
			// Minute ticks redraw the date, and the custom action triggers a weather request.
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction("com.sytadex.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA");
			getContext().registerReceiver(timeReceiver, filter);
		}
	}

	private void unregisterTimeReceiver() {
		if (timeReceiver != null) {
			getContext().unregisterReceiver(timeReceiver);
			timeReceiver = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void onClick(View v) {
		// The left half opens the clock, the right half opens the weather app, and the button
		// downloads the weather app.
		switch (v.getId()) {
		case R.id.leftLayout:
			WeatherUtils.openClock(context);
			break;
		case R.id.rightLayout:
			WeatherUtils.openWeather(context);
			break;
		case R.id.download_weather:
			WeatherUtils.downloadWeather(context);
			break;
		default:
			break;
		}
	}
}
