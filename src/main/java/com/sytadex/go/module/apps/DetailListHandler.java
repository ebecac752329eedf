/*
 * Passes the app list that DetailLoadThread posts as message 17 to APPsDetailContainer.updateData
 * on this handler's thread, and ignores all other codes.
 */
package com.sytadex.go.module.apps;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class DetailListHandler extends Handler
{
	final APPsDetailContainer container;

	DetailListHandler(APPsDetailContainer container)
	{
		this.container = container;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 17:
				container.updateData((List) msg.obj);
				break;
			default:
				break;
		}
	}
}
