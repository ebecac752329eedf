/*
 * Holds a common-app config version code and its packages keyed by int. load passes the last
 * recorded version code to CommonAPPParser, which fills this object. toString prints the code
 * followed by each package, each ending in a line separator.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import android.content.Context;
import android.util.SparseArray;

public class ConfigCommonAPPs {
	public int mVersionCode;
	public SparseArray<String> mCommonPKGs;
	private Context mContext;

	public ConfigCommonAPPs(Context context) {
		this.mContext = context;
		mCommonPKGs = new SparseArray<String>();
	}

	public void load(int lastVersionCode) {
		CommonAPPParser parser = new CommonAPPParser(lastVersionCode);
		parser.parceApPsFromXml(this, mContext, "com.sytadex.go.launcher.touchhelper");
	}
	
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("mVersionCode: " + mVersionCode);
		int length = mCommonPKGs.size();
		for (int i = 0; i < length; i++) {
			sBuilder.append(mCommonPKGs.valueAt(i) + System.getProperty("line.separator"));
		}
		return sBuilder.toString();
	}
}
