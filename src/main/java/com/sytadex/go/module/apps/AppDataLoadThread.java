/*
 * Background loader for ChoiceAPPsActivity. It takes the already chosen packages in mode 2, or an
 * empty list in mode 1, and queries installed apps against that list. It then sorts the result
 * with AppComparator and posts it to the handler as message 1, which ChoiceHandler turns into grid
 * content. The handler and the data manager are held through soft references, so if either has
 * been cleared nothing is posted.
 */
package com.sytadex.go.module.apps;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.launcher.superwidget.data.apps.AppComparator;
import com.sytadex.go.launcher.superwidget.data.apps.AppDataManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AppDataLoadThread extends Thread
{
	final ChoiceAPPsActivity activity;

	public AppDataLoadThread(ChoiceAPPsActivity activity, Handler handler, AppDataManager dataManager)
	{
		super();
		this.activity = activity;
		setName("get_data_thread");
		handlerRef = new SoftReference(handler);
		dataManagerRef = new SoftReference(dataManager);
	}

	@Override
	public void run()
	{
		Handler handler = (Handler) handlerRef.get();
		if (handler != null)
		{
			AppDataManager dataManager = (AppDataManager) dataManagerRef.get();
			if (dataManager != null)
			{
				// selectedApps is written here on the worker thread and is read later by the
				// finish button's comparison. For any other choiceType the value it already holds
				// is passed to queryInstalled.
				if (activity.choiceType == 2)
				{
					activity.selectedApps = dataManager.getPackageNames(); // 得到已选的应用
				}
				else if(activity.choiceType == 1)
				{
					activity.selectedApps = new ArrayList();
				}
				
				List apps = dataManager.queryInstalled(activity.selectedApps, true); // 得到应用列表
				Collections.sort(apps, new AppComparator());
				Message msg = handler.obtainMessage();
				msg.obj = apps;
				// This code 1 is the case that ChoiceHandler acts on.
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
		super.run();
	}

	private SoftReference dataManagerRef;
	private SoftReference handlerRef;
}
