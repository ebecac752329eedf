/*
 * Keeps the ordered list of launcher shortcuts: it lists installed launchable apps, builds
 * AppShortcut items from package names through the PackageManager, and stores the list in a
 * database through DbOperations. A SharedPreferences flag decides the source in getApps. Until the
 * flag is set, the list comes from the default AppConfig and is written to the database, which
 * also sets the flag; after that, the saved rows are loaded and any config package not yet saved
 * is appended. saveOrder rewrites every row with fresh indexes. With a null context the
 * constructor leaves all fields null, so the save methods do nothing.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.sytadex.go.launcher.superwidget.data.DbOperations;
import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * App data model manager
 */
public class AppDataManager {
    
    private Context context;
    
    /**
     * Holds the "apps_is_modified_key" flag that tells getApps to read the database instead of the
     * default config.
     */
    private SharedPreferences prefs;

    /**
     * Set to an AppItemDbHelper; null only when the constructor received a null context.
     */
    private DbOperations dbOperations;
    
    /**
     * Constructor
     * @param context
     */
    public AppDataManager(Context context){
        if (context != null) {
            this.context = context;
            dbOperations = new AppItemDbHelper(this.context);
            prefs = this.context.getSharedPreferences("config_file", Context.MODE_PRIVATE);
        }
    }
    
    /**
     * query user installed activity
     * @param currentPackageNames package names to mark as selected
     * @param includeAll include  label and icon
     * @return List<AppShortcut>
     */
    public List queryInstalled(List currentPackageNames, boolean includeAll){
        // Any exception inside the loop ends it, and the apps gathered so far are still returned.
        // currentPackageNames must be non-null, or the first item fails at the contains check.
        List apps = new ArrayList();
        if (null == context) {
            return apps;
        }
        List existApps = new ArrayList();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Returns every activity with MAIN and LAUNCHER, so a package with two launcher activities
        // appears twice here.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        try {
            if(list != null){
                for (ResolveInfo info : list) {
                    AppShortcut item = new AppShortcut();
                    item.packageName = info.activityInfo.packageName;
                    // one entry per package
                    if(existApps.contains(item.packageName)){
                        continue;
                    }
                    item.className = info.activityInfo.name;
                    // Without includeAll, icon and label stay unset; only package, class and
                    // selection are filled.
                    if(includeAll){
                        item.icon = info.activityInfo.applicationInfo.loadIcon(pm);
                        // label
                        final CharSequence label = info.activityInfo.applicationInfo.loadLabel(pm);
                        if (label != null) {
                            item.label = label.toString();
                        } else {
                            // Two spaces stand in for a missing label.
                            item.label = "  ";
                        }
                    }
                    if (currentPackageNames.contains(item.packageName)) {
                        item.selected = true;
                    }
                    existApps.add(item.packageName);
                    apps.add(item);
                }
            }
        } catch (Exception e) {
            Logger.log("APPDataHandler", e);
        }
        return apps;
    }
    
    public List getPackageNames() {
        // Goes through getApps, so the first call may also write the database and set the modified
        // flag.
        List apps = getApps();
        List packageNames = new ArrayList();
        int len = apps.size();
        for (int i = 0; i < len; i++) {
            packageNames.add(((AppShortcut) apps.get(i)).packageName);
        }
        return packageNames;
    }

    /**
     * load application list from databse or app config(xml)
     * @return List<AppShortcut>
     */
    public synchronized List getApps(){
        // With no prefs the flag stays false, so every call takes the config path.
        boolean isModified = false;
        if (null != prefs) {
            isModified = prefs.getBoolean("apps_is_modified_key", false);
        }
        // parse the default config file
        AppConfig appConfig = new AppConfig(context);
        SettingsManager settings = SettingsManager.getInstance(context);
        int currentVersionCode = settings.getAppConfigVersion();
        appConfig.load(currentVersionCode);
        
        // The stored config version is raised only when the loaded config reports a newer
        // versionCode.
        if(appConfig.versionCode > currentVersionCode){
            settings.setAppConfigVersion(appConfig.versionCode);
        }
        List apps;
        if(isModified){
        	// Example: saved rows [a, b] and config packages {a, c} give [a, b, c], with c built
        	// fresh from the PackageManager. Appended items are not written to the database here.
        	apps = loadSaved();
        	final SparseArray packageNames = appConfig.packageNames;
    		final int numOfPackageNames = packageNames.size();
        	if (numOfPackageNames > 0) {
    			List savedPackageNames = new ArrayList();
    			int len = apps.size();
    			for (int i = 0; i < len; i++) {
    				AppShortcut item = (AppShortcut) apps.get(i);
    				savedPackageNames.add(item.packageName);
    			}
    			for (int i = 0; i < numOfPackageNames; i++) {
    				String pkg = (String) packageNames.valueAt(i);
        			if (!savedPackageNames.contains(pkg)) {
        				AppShortcut item = loadAppShortcut(pkg);
        				if (item != null) {
        					apps.add(item);
        				}
        			}
        		}
        	}
        } else {
            // load from config
            apps = buildFromSparse(appConfig.packageNames);
        }
        return apps;
    }
    
    public void saveOrder(List apps) {
        if (null == apps || apps.size() < 0 || null == dbOperations) {
            return;
        }
        // Deleting every row first keeps old rows from staying next to the new ones.
        dbOperations.delete(null, null);
        int size = apps.size();
        // Indexes are renumbered in list order, so [x, y] are saved as x:0 and y:1.
        for (int i = 0; i < size; i++) {
            AppShortcut item = (AppShortcut) apps.get(i);
            item.index = i;
        }
        // insert new datas
        saveAll(apps);
    }
    
    public List buildShortcuts(List packageNames) {
    	List shortcuts = new ArrayList();
    	// A null context, a null list or an empty list gives an empty result.
    	if (context == null || packageNames == null || packageNames.size() <= 0) {
			return shortcuts;
        }
    	final int numOfPackageNames = packageNames.size();
    	int index = 0;
        for (int i = 0; i < numOfPackageNames; i++) {
			final AppShortcut item =  loadAppShortcut((String) packageNames.get(i) );
			if (item == null) {
				continue;
			}
			// Packages that do not resolve are skipped, and the indexes stay consecutive: [a,
			// missing, c] gives a:0 and c:1.
			item.index = index++;
			shortcuts.add(item);
		}
    	return shortcuts;
    }

    private List buildFromSparse(SparseArray packageNames) {
    	List list = new ArrayList();
	    final int numOfPackageNames = packageNames.size();
	    for (int i = 0; i < numOfPackageNames; i++) {
           // SparseArray.valueAt walks keys in ascending order, so the config's key order becomes
           // the index order.
           list.add((String) packageNames.valueAt(i));
        }
        List apps = buildShortcuts(list);
        // insert new datas
        saveAll(apps);
        // save modify state
        markModified();
        return apps;
	}      
    
    /** 
     * record modified of apps list for db loading 
     */
    private void markModified() {
        if(null != prefs){
            // commit writes the flag synchronously before getApps returns.
            prefs.edit().putBoolean("apps_is_modified_key", true).commit();
        }
    }
    
	/**
	 * save all application list to db
	 * @param apps List<AppShortcut>
	 */
	private void saveAll(List apps){
	    // Inserts one row per item and does not delete existing rows; saveOrder clears the table
	    // before calling it.
	    if(null == apps || apps.size() < 0 || null == dbOperations){
            return;
        }
	    int count = apps.size();
	    ContentValues values;
	    AppShortcut item;
	    for(int i = 0; i < count; i++){
	        item = (AppShortcut) apps.get(i);
	        values = new ContentValues();
            values.put("pkg_name", item.packageName);
            values.put("main_class_name", item.className);
            values.put("app_name", item.label);
            values.put("app_index", item.index);
            dbOperations.insert(values);
	    }
	}
	
	/**
	 * build a app item from package name
	 * @param packageName
	 * @return
	 */
	private AppShortcut loadAppShortcut(String packageName){
	    if(null == packageName){
            return null;
        }
	    AppShortcut item = null;
	    PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            // A package that is not installed throws NameNotFoundException, which is logged, and
            // the method returns null.
            pi = pm.getPackageInfo(packageName, 0);
        
            Intent intent = new Intent(Intent.ACTION_MAIN,null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pi.packageName);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if(null != list && list.size() > 0){
                // Uses the first launcher activity the PackageManager reports for the package.
                ResolveInfo info = list.get(0);
                item = new AppShortcut();
                item.packageName = packageName;
                item.className = info.activityInfo.name;
                item.icon = info.activityInfo.applicationInfo.loadIcon(pm);
                item.label =  info.activityInfo.applicationInfo.loadLabel(pm).toString();
                if(null == item.label){
                    item.label = "  ";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("APPDataHandler", e);
        }catch (Exception e) {
            Logger.log("APPDataHandler", e);
        }
	    
	    return item;
	}
	
	/**
	 * load app icons from resource
	 * @param packageName
	 * @return
	 */
	private Drawable loadAppIcon(String packageName){
        // Does the same lookup as loadAppShortcut but keeps only the icon; loadSaved uses a null
        // result to drop apps that no longer resolve.
        if(null == packageName){
            return null;
        }
        Drawable icon = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        
            Intent intent = new Intent(Intent.ACTION_MAIN,null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pi.packageName);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if(null != list && list.size() > 0){
                ResolveInfo info = list.get(0);
                icon = info.activityInfo.applicationInfo.loadIcon(pm);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("APPDataHandler", e);
        }catch (Exception e) {
            Logger.log("APPDataHandler", e);
        }
        return icon;
    }
	
	/**
	 * load apps from the apps item table
	 * @return List<AppShortcut>
	 */
	private List loadSaved(){
	    final List apps = new ArrayList();
	    if(null == dbOperations){
            return apps;
        }
	    final String[] projection = new String[] { 
                "app_name", 
                "pkg_name",
                "main_class_name",
                "app_index"
        };
	    // Reads every saved row with no selection or sort order.
	    final Cursor cursor = dbOperations.query(projection, null, null);
	    List existApps = new ArrayList();
	    try{
	        if(null != cursor && cursor.getCount() > 0){
	            if(cursor.moveToFirst()){
                    do {
                        //app info from db cursor
                        AppShortcut item = new AppShortcut();
                        item.packageName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                        if(existApps.contains(item.packageName)){
                            // In a do-while, continue jumps to the condition, so moveToNext still
                            // runs and duplicate rows are skipped, with the first row for a
                            // package winning.
                            continue;
                        }
                        item.label = cursor.getString(cursor.getColumnIndex("app_name"));
                        item.className = cursor.getString(cursor.getColumnIndex("main_class_name"));
                        
                        //load app icon
                        item.icon = loadAppIcon(item.packageName);
                        item.index = cursor.getInt(cursor.getColumnIndex("app_index"));
                        
                        // Rows whose package no longer resolves are dropped but still recorded, so
                        // a later duplicate row for that package is skipped as well.
                        if(null != item.icon){
                            apps.add(item);
                        }
                        existApps.add(item.packageName);
                    } while (cursor.moveToNext());
                }
	        }
	    }catch(Exception e) {
            Logger.log("APPDataHandler", e);
	    }finally{
	        if(null != cursor){
	            cursor.close();
	        }
	    }
	    // The cursor order is not kept; the result is sorted with IndexComparator.
	    Collections.sort(apps, new IndexComparator());
	    return apps;
	}
}
