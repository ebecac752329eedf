/*
 * Wraps a GoogleAnalyticsTracker session whose account string is read from a raw resource when the
 * object is built. Callers run init, then start, then runDelayedTask. start
 * checks ReferrerStore's preference flag, so the install page is sent only while that flag is
 * unset. start and runDelayedTask do nothing while no tracker is held.
 */
package com.sytadex.utils.analytic;

import android.content.Context;

import com.sytadex.go.launcher.touchhelper.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;

public class AnalyticsClient {
	private String uaNumber;
	private Context context;
	private GoogleAnalyticsTracker tracker;
	
	public AnalyticsClient(Context context) {
		this.context = context;
		loadUaNumber();
	}
	
	/**
	 * Reads at most 64 bytes in a single read call and trims them; if the resource is empty or the
	 * read fails, uaNumber stays null.
	 */
	private void loadUaNumber()	{
		InputStream inputStream = null;
		try	{
			inputStream = context.getResources().openRawResource(R.raw.ua_number);
			byte[] buffer = new byte[64];
			int size = inputStream.read(buffer);
			if(size > 0)	{
				uaNumber = new String(buffer, 0, size).trim();
			}
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(inputStream != null)	{
					inputStream.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void init() {
		// Repeated calls keep the first tracker instead of starting a second session.
		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.a(true);
			tracker.start(uaNumber, 60, context);
		}
	}
	
	public void start() {
		if (tracker != null && !ReferrerStore.isReferrerStored(context)) {
			tracker.a("/GOLauncherEXIntalled");
			ReferrerStore.markReferrerStored(context);
		}
	}
	
	public void runDelayedTask() {
		if (tracker != null) {
			tracker.b();
			tracker = null;
		}
	}
}
