/*
 * Keeps screen metrics and the app's Resources as static state and provides helpers built on them:
 * resource lookup by name, drawable loading, date formatting, launcher activity queries, status
 * bar height and status bar collapse. init must run first with a non-null context; until then the
 * fields hold 480x800 at density 1 and getResources returns null.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.sytadex.go.launcher.superwidget.wp8.util.DatePatternFormatter;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScreenUtils {
	/**
	 * This is the reference size used until init overwrites it, and Dimens scales against the same
	 * 480x800.
	 */
	public static int screenWidth	= 480;
	public static int screenHeight	= 800;
	public static float density 	= 1.0F;
	/**
	 * A value of -1 means the height has not been found yet; getStatusBarHeight caches its result
	 * here.
	 */
	public static int statusBarHeight = -1;
	
	private static Resources resources = null;
	
	/**
	 * 初始化应用资源
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		if(context != null) {
			resources = context.getResources();
			
			DisplayMetrics dm = resources.getDisplayMetrics();
			
			screenWidth 	= dm.widthPixels;
			screenHeight 	= dm.heightPixels;
			
			// Density is read from the resources stored just above, so this call must come after
			// that assignment.
			initDensity(context);
		}
	}
	
	public static void initDensity(Context context) {
		density = getResources().getDisplayMetrics().density;
	}
	
	public static boolean isChineseLocale(Context context) {
		return getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE) 
		|| getResources().getConfiguration().locale.equals(Locale.TRADITIONAL_CHINESE);
	}
	
	/**
	 * 资源加载器
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static Drawable loadDrawable(Context context, String name) {
		Drawable drawable = null;
		
		if(name != null) {
			try {
				// A name with ".9" after its first character is a nine-patch: the suffix is cut
				// off to find the id, and Resources.getDrawable builds the drawable instead of
				// decoding a plain bitmap. For example, "panel.9" looks up "panel".
				if(name.lastIndexOf(".9") > 0) {
					int id = getResourceId(context, name.substring(0, name.lastIndexOf(".9")));
					
					drawable = getResources().getDrawable(id);
				} else {
					int identifier = getResourceId(context, name);
					
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), identifier);
					
					if(bitmap != null) {
						drawable = new BitmapDrawable(getResources(), bitmap);
					}
				}
			} catch(OutOfMemoryError oome) {
			} catch(Exception exception) {
			}
		}
		return drawable;
	}
	
	//根据资源名找到资源id
	public static int getResourceId(Context context, String name) {
		// Builds the form "package:drawable/name"; getIdentifier returns 0 when no such resource
		// exists.
		return getResources().getIdentifier(context.getPackageName() + ":" + "drawable" + "/" + name, null, null);
	}
	
	public static String formatDate(String format, Context context) {
		return DatePatternFormatter.formatDate(format, new Date(), context).toString();
	}
	
	public static List getLauncherActivities(Context context) {
		List launcherActivities = null;
		
		if(context != null) {
			final PackageManager packageManager = context.getPackageManager();
			
			final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			try {
				// If the query fails, the result stays null, so callers must handle a null list.
				launcherActivities = packageManager.queryIntentActivities(mainIntent, 0);
			} catch(OutOfMemoryError oome) {
				oome.printStackTrace();
			} catch(Exception exception) {
				exception.printStackTrace();
			}
		}
		return launcherActivities;
	}
	
	public static int getStatusBarHeight(Context context) {
        // A cached value is returned without using reflection; a failed lookup leaves -1, so the
        // lookup is tried again on the next call.
        if (statusBarHeight != -1) {
        	return statusBarHeight;
        }
        try {
            // The height is found through reflection on the platform's internal dimen class, whose
            // status_bar_height field holds the resource id.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return statusBarHeight;
    }
	
	public static final void collapseStatusBar(Context context) {
		final Object statusBarService = context.getSystemService("statusbar");
		
		if(statusBarService != null) {
			final Method[] methods = statusBarService.getClass().getMethods();
			Method method;
			
			for(int i = 0, j = methods.length; i < j; i++) {
				method = methods[i];
				
				// Only the first public method named exactly "collapse" is invoked, with no
				// arguments; if the call fails, the error is printed and the search still stops.
				if(method.getName().compareTo("collapse") == 0) {
					try {
						method.invoke(statusBarService, (Object[])null);
					} catch(Exception exception) {
						exception.printStackTrace();
					}
					
					break;
				}
			}
		}
	}
	
	public static Resources getResources() {
		return resources;
	}
}
