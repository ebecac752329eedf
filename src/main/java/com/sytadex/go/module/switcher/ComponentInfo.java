/*
 * Pairs a package name with a class name and renders them as one component name; the public
 * constructor fills the raw entries list with a single child instance built through the private
 * constructor.
 */
package com.sytadex.go.module.switcher;

import java.util.ArrayList;

public class ComponentInfo {

	public final ArrayList entries;
	private boolean enabled;
	private String packageName;
	private String className;

	/**
	 * 是否使用全类名
	 */
	private boolean useFullName = true;

	public ComponentInfo() {
		entries = new ArrayList();
		this.addDefaultEntries();
	}

	private ComponentInfo(String packageName, String className) {
		entries = new ArrayList();
		this.className = className;
		this.packageName = packageName;

	}

	public String getPackageName() {
		return packageName;

	}

	public boolean isEnabled() {
		return enabled;

	}

	/**
	 * With useFullName set, the default entry gives "com.android.settings" + "." +
	 * "fuelgauge.PowerUsageSummary", that is "com.android.settings.fuelgauge.PowerUsageSummary".
	 */
	public String getComponentName() {
		if (useFullName) {
			return packageName + "." + className;
		} else {
			return className;
		}

	}

	private void addDefaultEntries() {
		entries.add(new ComponentInfo("com.android.settings",
				"fuelgauge.PowerUsageSummary"));

	}
}
