/*
 * Reads the CommonAPP.xml config of a package into an AppConfig. parse first tries the asset
 * through XmlUtils, and only if no stream opens does it look up an xml resource of that name; the
 * chosen parser then goes to parseXml. parseXml stores the root's versionCode and stops unless it
 * exceeds the constructor's version; otherwise each CommonAPPItem puts its pkg under its
 * locationIndex.
 */
package com.sytadex.go.launcher.superwidget.data.apps;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.module.switcher.XmlUtils;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonAppParser {
	
	/**
	 * A config whose versionCode is not above this contributes no package entries.
	 */
	private int currentVersionCode;

	public CommonAppParser(int currentVersionCode) {
		this.currentVersionCode = currentVersionCode;
	}

    public AppConfig parse(final AppConfig appConfig, final Context context, final String packageName) {
        XmlPullParser parser = null;
        final String defaultName = "CommonAPP.xml";
        String fileName = defaultName;
        if (null != fileName && null != appConfig) {
            InputStream fsin = XmlUtils.openAsset(context, packageName, fileName);
            if (null == fsin && null != context && null != fileName) {
            	final int pos = fileName.indexOf(".xml");
            	// With CommonAPP.xml, pos is 9, so the resource name becomes CommonAPP.
            	if (pos <= 0) {
            		return null;
            	}
    			fileName = fileName.substring(0, pos);
                // fall back to the xml resource of the package
                int resID = context.getResources().getIdentifier(fileName, "xml", packageName);
                try {
                    parser = context.getResources().getXml(resID);
                } catch (Resources.NotFoundException e) {
                    Logger.log("CommonAPPParser", e);
                }
            }
            // Reached with a non-null fsin whenever the asset opened, because the resource
            // fallback runs only when fsin is null.
            if (parser == null) {
            	parser = XmlUtils.createParser(fsin);
            }
            if (null != parser) {
                parseXml(parser, appConfig);
                // Resource parsers are closed here; the asset stream is closed separately below.
                if (parser instanceof XmlResourceParser) {
                    ((XmlResourceParser) parser).close();
                }
            }
            if (null != fsin) {
                try {
                    fsin.close();
                } catch (IOException e) {
                    Logger.log("CommonAPPParser", e);
                }
            }
        } else {
            Log.i("IParser", "Auto Parse failed, you should init mAutoParserFileName first");
        }
        return appConfig;
    }

	public void parseXml(XmlPullParser parser, AppConfig appConfig) {
	    if (null == parser) {
            return;
        }
        if (!(appConfig instanceof AppConfig)) {
            appConfig = null;
        }

        if (null == appConfig) {
            return;
        }
		try {
			int eventType;
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					final String name = parser.getName();
					if (name.equals("CommonAPPS")) {
						// A missing or non-numeric attribute makes Integer.valueOf throw; the
						// final catch logs it and parsing stops.
						appConfig.versionCode = Integer.valueOf(parser.getAttributeValue(null, "versionCode"));
						// stop parsing when the config is not newer than the current version
						if (appConfig.versionCode <= currentVersionCode) {
							// Example: file version 5 with current version 5 leaves versionCode at
							// 5 and adds no items.
							return;
						}
					} else if (name.equals("CommonAPPItem")) {
						 int index = Integer.valueOf(parser.getAttributeValue(null, "locationIndex"));
						 String packageName = String.valueOf(parser.getAttributeValue(null, "pkg"));
						 // A repeated locationIndex overwrites the earlier entry, and a missing
						 // pkg is stored as the text "null".
						 appConfig.packageNames.put(index, packageName);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Logger.log("CommonAPPParser", e);
		} catch (IOException e) {
			Logger.log("CommonAPPParser", e);
		} catch (Exception e) {
            Logger.log("CommonAPPParser", e);
        }
	}
}
