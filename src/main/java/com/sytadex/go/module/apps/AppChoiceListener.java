/*
 * Handles a single-choice pick in ChoiceAPPsActivity. When the activity has a slot index, the
 * chosen shortcut takes that index, is added to the layer manager and is posted to
 * SuspendedService with its package name, and then the activity closes.
 */
package com.sytadex.go.module.apps;

import android.view.View;

import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.superwidget.superposedLayer.SuspendedService;

class AppChoiceListener implements OnItemChooseListener
{
	final ChoiceAPPsActivity activity;

	AppChoiceListener(ChoiceAPPsActivity activity)
	{
		this.activity = activity;
	}
	
	public void onItemClick(View view, AppShortcut item)
	{
		// viewIndex remains -1 unless mode 1 received an index in the intent; with -1 every click
		// is ignored.
		if(activity.viewIndex != -1)
		{
			item.index = activity.viewIndex;
			activity.layerManager.add(item);
			SuspendedService.postMessage(item.packageName, activity.viewIndex);
			activity.finish();
		}	
	}
}
