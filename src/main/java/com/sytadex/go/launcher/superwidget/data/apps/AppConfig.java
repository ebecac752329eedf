/*
 * Holds a version number and a map from slot index to package name, both filled by CommonAppParser
 * when load is called; toString prints the version, then each stored package name followed by a
 * line separator.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import android.content.Context;
import android.util.SparseArray;

/**
 * common app config bean
 *
 */
public class AppConfig {
    
    private Context context;

	public int versionCode;

    public SparseArray packageNames;
	
	/**
	 * Constructor
	 * @param context
	 */
	public AppConfig(Context context){
	    this.context = context;
	    packageNames = new SparseArray();
	}
    
    /**
     * The parser always records the file's version here, but adds package entries only when that
     * version exceeds currentVersionCode.
     */
    public void load(int currentVersionCode){
        // parse the default config file
        CommonAppParser parser = new CommonAppParser(currentVersionCode);
        parser.parse(this, context, "com.sytadex.go.launcher.touchhelper");
    }
    
    @Override
    public String toString() {
        final StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("mVersionCode: " + versionCode);
        final int numOfPackageNames = packageNames.size();
        for (int i = 0; i < numOfPackageNames; i++) {
        	logBuilder.append(((String) packageNames.valueAt(i)) + System.getProperty("line.separator"));
        }
        return logBuilder.toString();
    }
}
