/*
 * Lets the user pick installed apps from a paged grid in one of two modes set by the "choice_type"
 * extra. Mode 1 picks a single app for a slot index through AppChoiceListener, and mode 2, the
 * default, allows multiple picks confirmed with the finish button. The grid stays hidden behind a
 * loading bar until AppDataLoadThread posts the sorted list to ChoiceHandler, which fills the grid
 * and enables finishing. On finish, only a selection that differs from the packages selected at
 * load time is saved in the background and returned as package names.
 */
package com.sytadex.go.module.apps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sytadex.go.launcher.superwidget.data.apps.AppDataManager;
import com.sytadex.go.launcher.superwidget.data.apps.AppShortcut;
import com.sytadex.go.launcher.superwidget.superposedLayer.SuspendedService;
import com.sytadex.go.launcher.superwidget.superposedLayer.pointapps.PointAppsManager;
import com.sytadex.go.launcher.superwidget.util.ArrayUtils;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.utils.components.DotIndicator;
import com.sytadex.utils.components.OnScreenChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChoiceAPPsActivity extends Activity implements View.OnClickListener, OnScreenChangeListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_apps_layout);
		Intent intent = getIntent();
		choiceType = intent.getIntExtra("choice_type", 2);
		if(choiceType == 1)
		{
			// The slot index is read only in mode 1 and stays -1 otherwise.
			viewIndex = intent.getIntExtra("th_app_view_index", -1);
		}
		initViews();
	}

	private void initViews()
	{
		gridView = (SelectableGridView) findViewById(R.id.multi_check_viewgroup);
		indicator = (DotIndicator) findViewById(R.id.indicator);
		cancelButton = (Button) findViewById(R.id.cancle_btn);
		finishButton = (Button) findViewById(R.id.finish_btn);
		// The button stays disabled until ChoiceHandler gets the list, which the loader sends only
		// after setting selectedApps, so the comparison on finish never runs before the load.
		finishButton.setEnabled(false);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		finishButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		dataManager = new AppDataManager(this);
		layerManager = new PointAppsManager(this);
		loadingBar.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.INVISIBLE);
		if(choiceType == 1)
		{
			finishButton.setVisibility(View.GONE);
			// In mode 1 the grid takes mode value 0 with a listener that acts on the clicked item.
			// In mode 2 it takes mode value 1 with no listener.
			gridView.setChoiceMode(0, new AppChoiceListener(this));
		}
		else if(choiceType == 2)
		{
			finishButton.setVisibility(View.VISIBLE);
			gridView.setChoiceMode(1, null);
		}
		// Loading starts last because the thread reads choiceType and dataManager, both of which
		// must already be set.
		new AppDataLoadThread(this, handler, dataManager).start();
	}

	public void onScreenCountChange(int count, int previousCount)
	{
		if (indicator != null)
			indicator.setCount(count);
	}

	public void onCurrentScreenChange(int previousScreen, int currentScreen)
	{
		if (indicator != null)
			indicator.setCurrentIndex(currentScreen);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.finish_btn :
				if (gridView != null)
				{
					List apps = gridView.getSelectedItems();
					List selectedPkgs = new ArrayList();
					for(AppShortcut item : (List<AppShortcut>)apps)
					{
						selectedPkgs.add(item.packageName);
					}
					// Example: loaded [a, b] and picked [a, b] just finish without setting a
					// result, so the caller receives RESULT_CANCELED.
					if (ArrayUtils.sameListItems(selectedApps, selectedPkgs))
					{
						finish();
					}
					else
					{
						// The save runs on its own thread while the result intent carries the
						// package names under "app_for_choice_pkgs_key".
						new AppDataSaveThread(apps, dataManager).start();
						Intent result = new Intent();
						ArrayList pkgList = toPackageNames(apps);
						result.putStringArrayListExtra("app_for_choice_pkgs_key", pkgList);
						setResult(RESULT_OK, result);
						finish();
					}
				}
				break;
			case R.id.cancle_btn:
				if(choiceType == 1)
				{
					// In mode 1, cancelling posts a null package with index -1 to
					// SuspendedService.
					SuspendedService.postMessage(null, -1);
				}
				setResult(RESULT_CANCELED, new Intent());
				finish();
				break;
			default :
				break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (gridView != null)
		{
			gridView.recycle();
		}
	}
	
	/**
	 * Returns package names in list order, and an empty list for null or empty input.
	 */
	private ArrayList toPackageNames(List all)
	{
		ArrayList selectedPkgs = new ArrayList();
		if(all != null && all.size() > 0)
		{
			for(Iterator it = all.iterator();it.hasNext();)
			{
				Object obj = it.next();
				AppShortcut temp = (AppShortcut)obj;
				selectedPkgs.add(temp.packageName);
			}
			return selectedPkgs;
		}
		return selectedPkgs;
	}
	
	private AppDataManager dataManager;
	PointAppsManager layerManager;
	ProgressBar loadingBar;
	SelectableGridView gridView;
	private DotIndicator indicator;
	private Button cancelButton;
	Button finishButton;
	List selectedApps;
	int viewIndex = -1;
	/**
	 * Created during field initialisation with the no-argument Handler constructor, so it is bound
	 * to the looper of the thread that constructs the activity.
	 */
	private Handler handler = new ChoiceHandler(this);
	int choiceType;
}
