/*
 * Orders ResolveInfo entries by their user-visible labels, loading each label through the
 * context's PackageManager on every comparison.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.sytadex.go.launcher.superwidget.utils.LogUtils;

import java.util.Comparator;

/**
 * 按照名称字母排序
 * 
 */
public class AppInfoNameConparator implements Comparator<ResolveInfo> {
	private static final String TAG = "AppInfoNameConparator";
	private Context mContext;

	public AppInfoNameConparator(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public int compare(ResolveInfo lhs, ResolveInfo rhs) {
		int result = 0;
		try {
			// If a label is not a String, or any other exception occurs, it is logged and the pair
			// counts as equal (0).
			String source = (String) lhs.loadLabel(mContext.getPackageManager());
			String target = (String) rhs.loadLabel(mContext.getPackageManager());
			if (source == null) {
				result = 1;
			} else {
				// Case-sensitive comparison, so "Zoo" sorts before "apple".
				result = source.compareTo(target);
			}
		} catch (Exception e) {
			LogUtils.log(TAG, e);
		}
		return result;
	}
}
