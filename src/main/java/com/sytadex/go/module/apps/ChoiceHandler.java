/*
 * Main-thread side of the loading in ChoiceAPPsActivity. On message 1 it enables finishing,
 * registers the activity for screen changes so the dot indicator follows the grid, and loads the
 * list into the grid. It then shows the grid and hides the loading bar, and it ignores all other
 * codes.
 */
package com.sytadex.go.module.apps;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class ChoiceHandler extends Handler
{
	final ChoiceAPPsActivity activity;

	ChoiceHandler(ChoiceAPPsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1 :
				if (activity.finishButton != null)
					activity.finishButton.setEnabled(true);
				if (activity.gridView != null)
				{
					activity.gridView.setIndicatorListener(activity);
					activity.gridView.setItems((List) msg.obj);
					activity.gridView.setVisibility(View.VISIBLE);
				}
				if (activity.loadingBar != null)
				{
					activity.loadingBar.setVisibility(View.INVISIBLE);
				}
				break;
			default :
				break;
		}
	}
}
