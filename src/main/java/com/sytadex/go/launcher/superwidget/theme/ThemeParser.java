/*
 * Reads a theme package's themecfg.xml into a ThemeInfo. parceThemeFromXml first asks XmlUtils for
 * the file as an asset of the given package. If no stream comes back, it falls back to the
 * package's compiled xml resource with the same base name. Whichever parser it obtains goes to
 * parseFromXml, which walks the pull events and copies the text of known tags into fields. A parse
 * error yields null rather than a half-filled ThemeInfo.
 */
package com.sytadex.go.launcher.superwidget.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.sytadex.go.launcher.superwidget.utils.LogUtils;
import com.sytadex.go.module.switcher.XmlUtils;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * theme parser
 */
public class ThemeParser {
	private static final String TAG = "ThemeParser";
	
	private static final String FILENAME = ThemeConstanst.THEME_CFG + ".xml";
	
	/**
	 * parse theme from xml
	 * @param context context
	 * @param packageName package name
	 * @return ThemeInfo if null means parse error 
	 */
	public ThemeInfo parceThemeFromXml(Context context, String packageName) {
		if (FILENAME == null) {
			Log.i("IParser", "Auto Parse failed, you should init mAutoParserFileName first");
			return null;
		}
		ThemeInfo themeInfo = null;
		XmlPullParser parser = null;
		InputStream stream = XmlUtils.openAsset(context, packageName, FILENAME);
		if (stream == null && context != null && FILENAME != null) {
			// For "themecfg.xml" the position is 8, so xmlname becomes "themecfg", the name looked
			// up under resource type "xml" in the theme package.
			int position = FILENAME.indexOf(".xml");
			if (position <= 0) {
				return null;
			}
			String xmlname = FILENAME.substring(0, position);
			// getIdentifier returns 0 when the package has no such resource; getXml then throws
			// NotFoundException, which is caught below, leaving parser null.
			int id = context.getResources().getIdentifier(xmlname, "xml", packageName);
			try {
				parser = context.getResources().getXml(id);
			} catch (Resources.NotFoundException e) {
				LogUtils.log(TAG, e);
			}
		}
		// Reached when the asset was found or the resource lookup failed; the parser is then built
		// from the asset stream instead.
		if (parser == null) {
			parser = XmlUtils.createParser(stream);
		}
		if (parser != null) {
			themeInfo = parseFromXml(parser);
			// Only resource parsers are closed here; the asset stream is closed on its own below.
			if (parser instanceof XmlResourceParser) {
				((XmlResourceParser) parser).close();
			}
		}
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				LogUtils.log(TAG, e);
			}
		}
		return themeInfo;
	}
	
    /**
     * parse theme from xml parser
     * @param parser  xml parser
     * @return ThemeInfo if null means parse error 
     */
	public ThemeInfo parseFromXml(XmlPullParser parser) {

		ThemeInfo themeInfo = new ThemeInfo();
		String name;

		if (parser == null) {
			return null;
		}

		try {
			// Tags are matched wherever they appear, regardless of nesting. nextText reads an
			// element's text and leaves the parser on its end tag, so the next() at the bottom of
			// the loop moves past that element. A repeated single-value tag overwrites the earlier
			// value.
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals(ThemeConstanst.THEME_NAME)) {
						themeInfo.mThemeName = parser.nextText();
					} else if (name.equals(ThemeConstanst.MAIN_VIEW_PATH)) {
						themeInfo.mMainViewPath = parser.nextText();
					} else if (name.equals(ThemeConstanst.CLASSDEX_NAME)) {
						themeInfo.mClassDexName = parser.nextText();
					}  else if (name.equals(ThemeConstanst.THEME_INFO)) {
						themeInfo.mThemeInfo = parser.nextText();
					} else if (name.equals(ThemeConstanst.PREVIEWS)) {
						// container tag, its items are read one by one
					} else if (name.equals(ThemeConstanst.PREVIEW_ITEM)) {
						// Each previewItem is appended in document order, and duplicates are kept.
						themeInfo.mPreviewPaths.add(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Any failure discards the partly filled info, so callers see only null or a fully
			// parsed result.
			themeInfo = null;
			LogUtils.log(TAG, e);
		} catch (IOException e) {
			themeInfo = null;
			LogUtils.log(TAG, e);
		} catch (Exception e) {
			themeInfo = null;
			LogUtils.log(TAG, e);
		}
		return themeInfo;
	}

}
