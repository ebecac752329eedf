/*
 * A subclass of AsyncQueryHandler bound to a ContentResolver. It overrides no callbacks.
 */
package com.sytadex.go.module.weather.tools;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

/**
 * 查询天气应用 ContentProvider 的异步查询
 */
public class WeatherAsyncQueryHandler extends AsyncQueryHandler {

	public WeatherAsyncQueryHandler(ContentResolver cr) {
		super(cr);
	}
}
