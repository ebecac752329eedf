/*
 * Activity that lists launchable apps with checkboxes and saves the checked set, capped at
 * maxSelectable. onCreate builds the layout and starts LoadAppsTask on a worker thread behind a
 * progress dialog. loadApps, which must run off the UI thread, fills resolvedApps sorted by name
 * and the matching checkedStates, pre-checking apps stored by AppDatabaseHandler. Message 1 binds
 * the adapter on the UI thread. On confirm, onClick finds the checked apps and the stored ones no
 * longer checked, then passes both to SaveSelectionTask on another thread.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sytadex.go.launcher.superwidget.wp8.layout.AppListMultipleLayout;
import com.sytadex.go.launcher.superwidget.wp8.ui.ScreenUtils;
import com.sytadex.go.launcher.touchhelper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设置应用对话框
 * <br>类名：AppListMultiple.java
 */
public class AppListMultiple extends Activity implements Handler.Callback , View.OnClickListener {
	
	/**
	 * resolvedApps holds ResolveInfo entries and checkedStates holds Boolean entries in the same
	 * order, so entry i of one describes entry i of the other. Both stay null until loadApps runs.
	 */
	List resolvedApps = null;        // 当前系统安装的所有应用
	List checkedStates = null; 
	PackageManager packageManager = null;
	private AppListAdapter adapter = null;
	/**
	 * The Handler is built on the thread that creates the activity, with this as its callback, so
	 * messages sent from worker threads arrive in handleMessage on the UI thread.
	 */
	Handler handler = new Handler(this);
	private ListView  listView  = null;        // 所有应用
	private Button  confirmButton  = null;     // 确定
	private Button  cancelButton  = null ;     // 取消
	int maxSelectable = 6;
	AppDatabaseHandler appInfoStore = null;    // 数据库API
	private List savedItems =  null;           // 数据表中保存的应用
	
	/**
	 * Starts at 0, so the first confirm click always passes the one-second check.
	 */
	private long lastClickTime;                // 上次 按钮点击事件
	
	private BroadcastReceiver screenOffReceiver = new FinishReceiver(this); // 广播接收者
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置主题，必须在setContentView函数之前
		setTheme(android.R.style.Theme_Black);
		AppListMultipleLayout layout = new AppListMultipleLayout(getApplicationContext());
		setContentView(layout);
		appInfoStore = new AppDatabaseHandler(this);
		listView = layout.getListView();
		confirmButton = layout.getConfirmButton();
		cancelButton = layout.getCancelButton();
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		packageManager = getPackageManager();
		// The dialog cannot be cancelled by the user (last argument false). It is handed to
		// LoadAppsTask together with this activity.
		final ProgressDialog dialog = ProgressDialog.show(this, null,
				getString(R.string.loading_app), true, false);
		new Thread(new LoadAppsTask(this, dialog))
				.start();
		registerScreenReceiver();
		
	}
	// 刷新
	private void refresh() {
		
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		refresh();
	}
	
	@Override
	public void onAttachedToWindow()
	{
		refresh();
		super.onAttachedToWindow();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (!hasFocus) {
			// 如果失去焦点，收合状态栏
			ScreenUtils.collapseStatusBar(this);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// The adapter is created only when this message arrives. Returning false lets
		// Handler.handleMessage run as well.
		case 1:
			if (listView != null) {
				adapter = new AppListAdapter(this);
				listView.setAdapter(adapter);
			}
			break;
		default:			
		};
		return false;
	}
	
	/**
	 * 
	 * <br>功能简述:加载应用程序 
	 * <br>功能详细描述: 
	 * <br>注意: 非UI线程
	 */
	final void loadApps() {
		resolvedApps = ScreenUtils.getLauncherActivities(this);
		if (resolvedApps != null) {
			savedItems = appInfoStore.getInstalledApps();           // 获取数据中已经存储的应用信息
			// Sorting must come before the states are built, because checkedStates is indexed by
			// sorted position.
			Collections.sort(resolvedApps, new AppInfoNameComparator(this)); // 按应用名字排序
			int totalNumber = resolvedApps.size();
			checkedStates = new ArrayList();                         // 保存应用选中状态的容器
			// A stored app counts as checked only when both its class and package names are
			// non-null, non-empty and equal to the current app's. Each i is added exactly once and
			// in order, so add(i, ...) appends and the alignment holds. For example, with three
			// apps where only app 1 is stored, the result is [false, true, false].
			if (savedItems != null) {                               // 已经选了应用
				int numbersavedItems = savedItems.size();
				String currentAppClassName = null;                   // 当前应用原始类名
				String currentAppPackageName = null;
				String savedAppClassName = null;                     // 已保存到数据表中的应用类名
				String savedAppPackageName = null;                   // 已保存的应用包名
				for (int i = 0; i < totalNumber; i++) {
					currentAppClassName = ((ResolveInfo) (resolvedApps.get(i))).activityInfo.name;
					currentAppPackageName = ((ResolveInfo) (resolvedApps.get(i))).activityInfo.packageName;
					boolean isExist = false;
					for (int j = 0; j < numbersavedItems; j++) {
						savedAppClassName = ((AppInfo) (savedItems.get(j))).getClassName();
						savedAppPackageName = ((AppInfo) (savedItems.get(j))).getPackageName();
						if (savedAppClassName == null || currentAppClassName == null) {
							continue;
						}
						if (savedAppClassName.equals("") || currentAppClassName.equals("")) {
							continue;
						}
						if (currentAppPackageName == null || savedAppPackageName == null) {
							continue;
						}
						if (currentAppPackageName.equals("") || savedAppPackageName.equals("")) {
							continue;
						}
						if (savedAppClassName.equals(currentAppClassName)
								&& currentAppPackageName.equals(savedAppPackageName)) {
							// 设置应用为选中
							checkedStates.add(i, true);
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						checkedStates.add(i, false);
					}
				}
			} else {                                                  // 一个应用都没有选
				for (int i = 0; i < totalNumber; i++) {
					checkedStates.add(false);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// 确定
		if (v == confirmButton) {
			// 防止双击（1秒限制内）
			if ((System.currentTimeMillis() - lastClickTime) < 1000) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			// Returns without action while loading has not yet produced the lists.
			if (resolvedApps == null || checkedStates == null) {
				return;
			}
			int totalNumber = resolvedApps.size();
			ArrayList apps = new ArrayList();     // 存储当前选中加入到表的应用
			ArrayList removeApps = new ArrayList();    // 移除的应用
			for (int i = 0; i < totalNumber; i++) {
				if ((Boolean) (checkedStates.get(i)) == true) {  // 当前选中的应用
					apps.add((ResolveInfo) resolvedApps.get(i));
				}
			}
			int newAddNumber = apps.size();                     // 加入的应用个数
			if (savedItems != null) {
				int totalNumberSaved = savedItems.size();       // 数据表中已经加载的应用个数
				String savedAppClassName = null;                // 保存到数据表中的应用类名
				// Stored entries whose class name matches no checked app go into removeApps as
				// class names. Unlike loadApps, this compares class names only, so the package is
				// ignored here.
				for (int i = 0; i < totalNumberSaved; i++) {
					savedAppClassName = ((AppInfo) (savedItems.get(i))).getClassName();
			        // 逆向查找是否有移除的应用
					boolean isRemoved = true;
					for (int j = 0; j < newAddNumber; j++) {
						String currentAppClassName = ((ResolveInfo) (apps.get(j))).activityInfo.name;
						if (savedAppClassName == null || currentAppClassName == null) {
							continue;
						}
						if (savedAppClassName.equals(currentAppClassName)) {
							isRemoved = false;
							break;
						}
					} 
					if (isRemoved) {
						removeApps.add(savedAppClassName);
					}
				}
			}
			
			// The limit is inclusive. With maxSelectable 5, five checked apps are saved; six show
			// the toast and nothing is saved.
			if (newAddNumber <= maxSelectable) {
				final ProgressDialog dialog = ProgressDialog.show(this, null,
						getString(R.string.saving_app), true, false);
				new Thread(new SaveSelectionTask(this, removeApps, apps, dialog))
						.start();
			} else {
				// 选择了超出个数
				Toast.makeText(this, R.string.overflow_tip, Toast.LENGTH_SHORT).show();
			}
		} else if (v == cancelButton) {
			finish();
		}
	}
	
    /**
     * Register receiver
     */
    private void registerScreenReceiver() {
        
        // Registered in onCreate and unregistered in onDestroy. Keep the pair matched, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        IntentFilter filter = new IntentFilter(); 
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }
	
    /**
     * unregister receiver
     */
    private void unregisterScreenReceiver() {
        
        if (screenOffReceiver != null) {
            
            unregisterReceiver(screenOffReceiver);
        }
    }
    
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterScreenReceiver();
		if (resolvedApps != null)
		{
			resolvedApps.clear();
		}
		if (checkedStates != null) {
			checkedStates.clear();
		}
		if (savedItems != null) {
			savedItems.clear();
		}
		packageManager = null;
		adapter = null;
		listView = null;
		confirmButton = null;
		cancelButton = null;
		maxSelectable = 0;
		appInfoStore = null;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
	    // Returning true consumes these keys, so they get no default handling. BACK is not listed,
	    // so it still closes the screen like the cancel button does.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_HOME
				|| event.getKeyCode() == KeyEvent.KEYCODE_CALL
				|| event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL
				|| event.getKeyCode() == KeyEvent.KEYCODE_SOFT_LEFT
				|| event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT
				|| event.getKeyCode() == KeyEvent.KEYCODE_CAMERA
				|| event.getKeyCode() == KeyEvent.KEYCODE_MENU
				|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

}
