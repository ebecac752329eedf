/*
 * Converts a Unicode code point to pinyin strings through a native library, handed out as a lazily
 * created singleton. The static block tries to load the library once. getInstance then opens the
 * raw pinyin table and passes its file descriptor, offset and length to native InitLib, dropping
 * the instance if that returns nonzero. Callers therefore get null when either step fails.
 */
package com.jb.util.pylib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.sytadex.go.launcher.superwidget.global.SuperWidgetApplication;
import com.sytadex.go.launcher.touchhelper.R;

import java.io.FileDescriptor;

public class Hanzi2Pinyin {
	
	private static Hanzi2Pinyin instance = null;
	
	private static boolean libraryLoaded = false;
	// Load the native conversion library; the singleton is only created if this succeeds
    static{
    	try {
    		System.loadLibrary("Hanzi2Pinyin_Contact");
    		libraryLoaded = true;
    	} catch(Exception e) {
    		e.printStackTrace();
    		libraryLoaded = false;
    	} catch(Error e) {
    		e.printStackTrace();
    		libraryLoaded = false;
    	}
    }
	
	protected Hanzi2Pinyin(){}
	
	/**
	 * Stays null for every call while libraryLoaded is false. After an InitLib failure, instance
	 * is reset, so the next call retries.
	 */
	public synchronized static Hanzi2Pinyin getInstance() {
		if(instance == null && libraryLoaded)
		{
			instance = new Hanzi2Pinyin();
			if(instance.loadResource(SuperWidgetApplication.getContext(), R.raw.unicode2pinyin) != 0) {
				instance = null;
			}
		} 
		return instance;
	}
	
	private int loadResource(Context context, int resourceID) {
		// A null descriptor yields -1, which getInstance treats like any nonzero InitLib result.
		AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceID);		
		return afd == null
                    ? -1
                    : InitLib(afd.getFileDescriptor(), (int) afd.getStartOffset(), (int) afd.getLength());	
	}
	
	public String[] getPinyin(int unicode) {
		return GetPinyinStr(unicode);
	}	
	
	private native int InitLib(FileDescriptor hz2pyfd, int hz2pyoffset, int hz2pylen);
	private native String[] GetPinyinStr(int unicode);
}
