/*
 * Reads the app list from the container's data manager on a named worker thread and posts it as
 * message 17, the code DetailListHandler acts on.
 */
package com.sytadex.go.module.apps;

import android.os.Message;

import java.util.List;

class DetailLoadThread extends Thread
{
	final APPsDetailContainer container;

	DetailLoadThread(APPsDetailContainer container, String threadName)
	{
		super(threadName);
		this.container = container;
	}
	
	@Override
	public void run()
	{
		List list = container.dataManager.getApps();
		// Without a handler the loaded list is discarded.
		if(container.handler != null)
		{
			Message msg = container.handler.obtainMessage();
			msg.what = 17;
			msg.obj = list;
			container.handler.sendMessage(msg);
		}
	}
}
