/*
 * Sorts ResolveInfo entries by the label loaded through the package manager, using case-sensitive
 * String order with null labels placed last.
 */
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
			CharSequence text1 = info1.loadLabel(context.getPackageManager());
			CharSequence text2 = info2.loadLabel(context.getPackageManager());
			String label1 = text1 == null ? null : text1.toString();
			String label2 = text2 == null ? null : text2.toString();
			
			// A null label sorts after any non-null one, and two null labels tie.
			if (label1 == null) {
				return label2 == null ? 0 : 1;
			}
			return label2 == null ? -1 : label1.compareTo(label2);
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
