/*
 * Stand-in for the old analytics SDK class com.google.android.apps.analytics.GoogleAnalyticsTracker
 * (not served by Maven Central), with only the members AnalyticsClient calls, under the names it
 * calls them by. start opens a session for an account; a(String) queues a hit in the session; b()
 * ends the session. Nothing is sent anywhere: the queued hits stay in memory.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance;

	private boolean flag;
	private String account;
	private int dispatchPeriod;
	private Context context;
	private final List hits = new ArrayList();

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void a(boolean flag) {
		this.flag = flag;
	}

	public void start(String account, int dispatchPeriod, Context context) {
		this.account = account;
		this.dispatchPeriod = dispatchPeriod;
		this.context = context;
	}

	public void a(String hit) {
		if (context == null) {
			throw new IllegalStateException("session not started");
		}
		hits.add(hit);
	}

	public void b() {
		context = null;
		account = null;
	}
}
