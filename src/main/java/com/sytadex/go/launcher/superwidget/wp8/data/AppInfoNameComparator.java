package com.sytadex.go.launcher.superwidget.wp8.data;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.sytadex.go.launcher.superwidget.util.Logger;

import java.util.Comparator;

/**
 * AppInfoNameComparator<BR>
 * 程序名称比较器，根据名称从A-Z排序
 *
 */
public class AppInfoNameComparator implements Comparator {
	private Context context;
	public AppInfoNameComparator(Context context) {
		this.context = context;
	}

	public int compareLabels(ResolveInfo info1, ResolveInfo info2){
		try {
			String label1 = (String) (info1.loadLabel(context.getPackageManager()));
			String label2 = (String) (info2.loadLabel(context.getPackageManager()));
			
			return label1 == null ? 1 : label1.compareTo(label2);
		} catch (Exception exception) {
			Logger.log("AppInfoNameConparator", exception);
		}
		
		return 0;
	}

	@Override
	public int compare(Object infoA, Object infoB) {
		return compareLabels((ResolveInfo)infoA, (ResolveInfo)infoB);
	}
}
