/*
 * Deletes saved tb_app_info rows one class name at a time through deleteAppInfo. getInstalledApps
 * starts it on a new thread, and it does nothing when the handler has no context.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import java.util.Iterator;
import java.util.List;

class RemoveAppsTask implements Runnable {
	final AppDatabaseHandler handler;
	private final List classNames;

	RemoveAppsTask(AppDatabaseHandler appDatabaseHandler,
			List appClassNames) {
		handler = appDatabaseHandler;
		classNames = appClassNames;
	}

	@Override
	public void run() {
		if (handler.context != null) {
			for (Iterator iterator = classNames.iterator(); iterator
					.hasNext();) {
				String className = (String) iterator.next();
				handler.deleteAppInfo(className);
			}
		}
	}

}
