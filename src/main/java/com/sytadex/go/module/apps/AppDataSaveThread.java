/*
 * Saves the order of a chosen app list through AppDataManager.saveOrder on a separate thread, so
 * the finish button can close the activity without waiting. The manager is held softly, and
 * nothing is saved once it has been cleared.
 */
package com.sytadex.go.module.apps;

import com.sytadex.go.launcher.superwidget.data.apps.AppDataManager;

import java.lang.ref.SoftReference;
import java.util.List;

class AppDataSaveThread extends Thread
{
	private SoftReference dataManagerRef;
	private List apps;

	public AppDataSaveThread(List apps, AppDataManager dataManager)
	{
		super();
		this.apps = apps;
		dataManagerRef = new SoftReference(dataManager);
		setName("save_data_thread");
	}

	@Override
	public void run()
	{
		AppDataManager dataManager = (AppDataManager) dataManagerRef.get();
		if (dataManager != null)
		{
			// A null list is not saved.
			if (apps != null && apps.size() >= 0)
			{
				dataManager.saveOrder(apps); // 保存应用数据
			}
		}
		super.run();
	}
}
