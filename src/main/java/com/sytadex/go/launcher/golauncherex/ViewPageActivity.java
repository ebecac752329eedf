/*
 * Shows a swipeable gallery of preview images with a dot indicator, plus a button that starts
 * installing the launcher app. onCreate reads an InstallState and picks a layout by screen height,
 * device board and country. It then builds one page per drawable named in the preview tag of
 * assets/themecfg.xml and starts a PageLoader thread. The button leads to startInstall, which
 * installs a bundled APK, opens a store, or starts a download, depending on the InstallState and
 * on whether the device appears to be in China. launchInstall makes the same choice statically for
 * callers other than this activity.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytadex.go.launcher.superwidget.util.DeviceUtils;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.utils.components.DotIndicator;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewPageActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnTouchListener {

	private ViewPager viewPager;
	private PageViewAdapter pagerAdapter;
	/**
	 * Inflated page views, one per preview id; the adapter and the indicator's count both come
	 * from this list.
	 */
	private List pageViews;
	/**
	 * Drawable names taken from the preview tag's attribute values in attribute order; it stays
	 * null if the file or tag cannot be read.
	 */
	private ArrayList previewNames;

	private int currentPage;
	private DotIndicator indicator;

	private Button downloadButton;
    Boolean touched=false;

	private int totalPages;
	/**
	 * The number of preview attributes parsed, set to 1 when the fallback icon page is used;
	 * indicator positions are taken modulo this value.
	 */
	private int pageCount;
	private final int visibleCount = 4;
	/**
	 * Starts at 16, so the first autoScroll wraps it with totalPages; e.g. with 5 pages it begins
	 * at page 1.
	 */
	private int scrollCounter = visibleCount*4;

	private int delayMillis = 600;
	private InstallState installState = null ;
	/**
	 * AutoScrollHandler is given this activity; onDestroy removes its pending messages with what
	 * 4.
	 */
	Handler autoScrollHandler = new AutoScrollHandler(this);
	
	public void autoScroll() {
		// totalPages is at least 1 once initPages has run, so the modulo is defined. E.g. with 3
		// pages, a counter of 16 scrolls to page 1, and the next call goes to page 2.
		scrollCounter = scrollCounter % totalPages;
		scrollToPage(scrollCounter);
		updateIndicator(scrollCounter);
		scrollCounter++;
	}
	
    Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		installState = InstallStates.getInstallState(this);
		// The layout must be set first, because initPages looks up R.id.viewpager in it.
		setContentView(chooseLayout());
		initPages();
		// Must follow initPages, because the indicator count is read from pageViews.
		initControls();
		new Thread(new PageLoader(this)).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initPages() {
		pageViews = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		XmlPullParser parser = null;
		XmlPullParserFactory factory;
		InputStream is = null;
		try {
			is = getAssets().open("themecfg.xml");
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);  
			parser = factory.newPullParser();    
			parser.setInput(is, "UTF-8");
		} catch (Exception e) {			
		    e.printStackTrace();
		}

		if (parser != null) {
			try {
				// Scans events up to the first preview start tag and takes all its attribute
				// values as drawable names, ignoring the attribute names.
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						if (parser.getName().equals("preview")) {
							pageCount = parser.getAttributeCount();
							previewNames = new ArrayList(pageCount);
							for (int i = 0; i < pageCount; i++) {
								String name = parser.getAttributeValue(i);
								previewNames.add(name);
							}
							break;
						}

					} else if (parser.getEventType() == XmlPullParser.END_TAG) {
						
					} else if (parser.getEventType() == XmlPullParser.TEXT) {
						
					}
					parser.next();
				}
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		// The stream is closed whether or not parsing succeeded.
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ArrayList previewIds = resolveResourceIds(previewNames, getResources());
		// A missing or empty name list falls back to a single page that shows the launcher icon.
		if (previewIds == null) {
			previewIds = new ArrayList();
			previewIds.add(R.drawable.ic_launcher);
			pageCount = 1;
		}
		totalPages = previewIds.size();

		for (int i = 0, j = 0; i < previewIds.size(); i++) {
			View view = inflater.inflate(R.layout.viewitem, null);
			ImageView previewView = (ImageView) view.findViewById(R.id.preview);
			// A name that getIdentifier cannot resolve gives id 0, and setBackgroundResource(0)
			// leaves that page without a background.
			previewView.setBackgroundResource(((Integer) previewIds.get(j++))
					.intValue());
			pageViews.add(view);
		}
		pagerAdapter = new PageViewAdapter(pageViews);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnTouchListener(this);
		viewPager.setOnPageChangeListener(this);
		// Swap in a scroller with a fixed duration for page changes
		try {
			// Reflection on ViewPager's private mScroller field; if the field is absent or cannot
			// be set, the exception is logged and the pager keeps its own scroller.
			Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
			mScrollerField.setAccessible(true);
			PageScroller scroller = new PageScroller(viewPager.getContext(),
					new AccelerateInterpolator());
			mScrollerField.set(viewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps each name to a drawable id in this package, keeping 0 for unknown names so the indexes
	 * still match. It returns null rather than an empty list for null or empty input, which tells
	 * initPages to use the fallback.
	 */
	private ArrayList resolveResourceIds(ArrayList pageNames, Resources res) {
		ArrayList previewIds = null;
		if (pageNames != null && pageNames.size() > 0) {
			previewIds = new ArrayList();
			for (int i = 0; i < pageNames.size(); i++) {
				String name = (String) pageNames.get(i);
				int resourceId = res.getIdentifier(name, "drawable",
						getPackageName());
				previewIds.add(Integer.valueOf(resourceId));
			}
		}

		return previewIds;
		
	}

	private void initControls() {
		RelativeLayout container = (RelativeLayout) findViewById(R.id.theme_Bg);
		// The cast needs the layout's background to be a bitmap, which is then tiled in both
		// directions.
		BitmapDrawable bd = (BitmapDrawable) container.getBackground();
		bd.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		indicator = (DotIndicator) findViewById(R.id.indicator);
		Bitmap onBm = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_current);
		Bitmap offBm = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_default);
		indicator.setBitmaps(onBm, offBm);
		indicator.setDotSpacing(15);
		indicator.setCount(pageViews.size());
		indicator.setCurrentIndex(0);
		currentPage = 0;
		downloadButton = (Button) findViewById(R.id.download);
		String buttonText;
        // The button text is overridden only in the attached-APK mode; otherwise the text from the
        // layout stays.
        if(installState != null && installState.isAttachApk()) {
            if (Locale.getDefault().getLanguage().equals("zh")) {            
                buttonText = "安装GO桌面";
            } else {
                buttonText = "Install GO Launcher";
            }
            downloadButton.setText(buttonText);
        }
		downloadButton.setOnClickListener(new DownloadClickListener(this));

	}


	final void showNetworkToast() {
		// The toast is built once and reused across calls; cancel() removes any instance that is
		// showing.
		if (toast == null) {
			toast = Toast.makeText(this, R.string.network_inactive_toast,
					Toast.LENGTH_SHORT);
		}
		toast.cancel();
		if (autoScrollHandler != null) {
			autoScrollHandler.sendEmptyMessageDelayed(100, 100);
		}
	}

	final boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True whenever getActiveNetworkInfo reports a network, whatever its connection state.
		return info != null;
	}

	private void scrollToPage(int whichPage) {
		if (whichPage < 0 || whichPage >= totalPages) {
			return;
		}
		viewPager.setCurrentItem(whichPage);
	}

	private void updateIndicator(int whichPage) {
		// Skips out-of-range pages and the page already marked, so repeated calls for the same
		// page from autoScroll and onPageSelected do nothing.
		if (whichPage < 0 || whichPage > (totalPages - 1)
				|| currentPage == whichPage) {
			return;
		}
		indicator.setCurrentIndex(whichPage % pageCount);
		currentPage = whichPage % pageCount;
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void onPageSelected(int page) {
		updateIndicator(page % pageCount);

	}

	protected void onDestroy() {
		super.onDestroy();
		touched = true;
		// Pending auto-scroll messages with what 4 are dropped, so none are delivered after
		// destroy.
		autoScrollHandler.removeMessages(4);

	}

    /**
     * Returns false so the pager still handles the event; only drags set touched, taps do not.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
    	 if( MotionEvent.ACTION_MOVE==motionEvent.getAction())
    	 {
    		 touched=true;
    	 }
        return false;
    }

    /**
     * In the attached-APK mode, installs the file at InstallStates.getApkPath() if it exists,
     * otherwise calls openDownloadLink, and finishes either way. Otherwise, devices judged to be
     * in China go to openDownloadLink without finishing. Others open the store page and finish
     * only if it starts; a missing store app falls back to openDownloadLink.
     */
    final void startInstall() {
        if (installState != null && installState.isAttachApk()) {
            String installFilePath = InstallStates.getApkPath();
            File installFile = new File(installFilePath);
            if (installFile != null && installFile.exists()) {
                installApk(getApplicationContext(), installFilePath);
            } else {
                openDownloadLink(launcherApkUrl());
            }
            finish();
        } else {
            if (isInChina(this)) {
                openDownloadLink(launcherApkUrl());
            } else {
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("market://details?id=com.sytadex.go.launcherex"
                                + "&referrer=utm_source%3DSuperWidget%26utm_medium%3DHyperlink%26utm_campaign%3DSuperWidget "));
                // setPackage limits the intent to com.android.vending, so
                // ActivityNotFoundException is thrown where that app is absent.
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    openDownloadLink(launcherApkUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Uses the SIM operator's country code when a SIM is ready and reports an operator, and
     * otherwise the default locale's country; a null context gives false. E.g. operator 46001
     * gives true, and no SIM with locale zh_CN gives true.
     */
    public static boolean isInChina(Context mContext) {
        boolean flag = false;
        String tmpCountry = "";
        if (mContext != null) {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            boolean isSIMReady = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            String operator = tm.getSimOperator();
            // Without a ready SIM, the locale decides, and any country string that contains CN
            // matches.
            if (operator == null || operator.equals("") || !isSIMReady) {
                tmpCountry = Locale.getDefault().getCountry();
                if (tmpCountry != null && tmpCountry.contains("CN")) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                // 460 is the mobile country code of China
                if (operator.length() >= 3) {
                    String code = operator.substring(0, 3);
                    if (code.equals("460")) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }
    
    private void openDownloadLink(String downloadUrl) {
        // Store codes 3, 6 and 5 are checked in that order and take priority over any URL; next
        // comes the state's apkUrl, and only then the given default URL.
        if (installState != null && installState.isGotoKTOllehMarket()) {
            PromptHelper.openOllehMarket(this);
        } else if (installState != null && installState.isGotoKOOZ()) {
            PromptHelper.openOzStore(this);
        } else if (installState != null && installState.isGotoKOTS()) {
            PromptHelper.openTStore(this);
        } else if (installState != null && installState.apkUrl != null) {
            GoLauncherUtils.startGoLauncherExDownload(this, installState.apkUrl);
        } else {
            GoLauncherUtils.startGoLauncherExDownload(this, downloadUrl);
        }
    }
    
    private static String launcherApkUrl() {
        // The touchhelper.server system property can override the base address; the APK path is
        // appended to whichever value is used.
        return System.getProperty("touchhelper.server", "http://files.example") + "/apk/launcher_ex_206.apk";
    }

    private int chooseLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        String country = getResources().getConfiguration().locale.getCountry();

        // Screens taller than 480 px on boards not in DeviceUtils.boardNames get the full layout,
        // others the mini one; CN or a country ending in TW picks the Chinese variant. E.g. height
        // 800 with TW gives download_go_main, and height 480 with US gives main_mini_english.
        if (screenHeight > 480 && !DeviceUtils.isBoardInList(DeviceUtils.boardNames))
             return (country.equals("CN") || country.endsWith("TW")) ? R.layout.download_go_main
                    : R.layout.main_english;
        return (country.equals("CN") || country.endsWith("TW")) ? R.layout.main_mini
                : R.layout.main_mini_english;
    }
    
    private static void installApk(Context context, String installFilePath) {
        try {
            File file = new File(installFilePath);
            Uri uri = Uri.fromFile(file);

            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
            // failures such as no installer are logged.
            if (!(context instanceof Activity)) {
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The static counterpart of openDownloadLink, taking the context and state explicitly for
     * callers without an instance of this activity.
     */
    private static void openInstallTarget(Context context, InstallState state, String downloadUrl) {
        if (state != null && state.isGotoKTOllehMarket()) {
            PromptHelper.openOllehMarket(context);
        } else if (state != null && state.isGotoKOOZ()) {
            PromptHelper.openOzStore(context);
        } else if (state != null && state.isGotoKOTS()) {
            PromptHelper.openTStore(context);
        } else if (state != null && state.apkUrl != null) {
            GoLauncherUtils.startGoLauncherExDownload(context, state.apkUrl);
        } else {
            GoLauncherUtils.startGoLauncherExDownload(context, downloadUrl);
        }
    }
    
    /**
     * Makes the same choice as startInstall but never finishes the given activity. Exceptions
     * other than ActivityNotFoundException from the store launch are swallowed.
     */
    public static void launchInstall(Activity launchActivity) {
        InstallState installState = InstallStates.getInstallState(launchActivity);
        if (installState != null && installState.isAttachApk()) {
            String installFilePath = InstallStates.getApkPath();
            File installFile = new File(installFilePath);
            if (installFile != null && installFile.exists()) {
                installApk(launchActivity, installFilePath);
            } else {
                openInstallTarget(launchActivity, installState, launcherApkUrl());
            }
        } else {
            if (isInChina(launchActivity)) {
                openInstallTarget(launchActivity, installState, launcherApkUrl());
            } else {
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("market://details?id=com.sytadex.go.launcherex"
                                + "&referrer=utm_source%3DSuperWidget%26utm_medium%3DHyperlink%26utm_campaign%3DSuperWidget "));
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    launchActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    openInstallTarget(launchActivity, installState, launcherApkUrl());
                } catch (Exception e) {
                }
            }

        }

    }
}
