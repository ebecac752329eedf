/*
 * Opens an asset file from another installed package and wraps a stream in an XmlPullParser. Both
 * methods report failures by printing the stack trace and returning null instead of throwing.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlUtils {

    /**
     * 解析xml文档
     */
    public static XmlPullParser createParser(InputStream assets) {
        XmlPullParserFactory factory;
        XmlPullParser parser = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            // A null encoding lets the parser detect it from the stream; a failure of any kind
            // yields null.
            parser.setInput(assets, null);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            parser = null;
        } catch (Exception e) {
            e.printStackTrace();
            parser = null;
        }

        return parser;
    }

    public static InputStream openAsset(Context ctx, String pkg, String fileName) {
        // Null arguments, an unknown package or a missing file all yield null. The caller owns any
        // returned stream and must close it.
        if (ctx == null || pkg == null || fileName == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = ctx.getPackageManager().getResourcesForApplication(pkg)
                    .getAssets().open(fileName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }
}
