/*
 * Converts characters to pinyin readings or Hanyul values through the Hanzi2Pinyin singleton,
 * returning null or -1 when no instance is available. For an InfoField it builds one reading array
 * per character and appends to its sort key, then stores the list in the field.
 */
package com.sytadex.go.launcher.superwidget.utils;

import com.sytadex.go.launcher.superwidget.data.call.InfoField;
import com.jb.util.pylib.Hanzi2Pinyin;

import java.util.ArrayList;

/**
 * tools for resolve pinyin
 */
public class PinyinTool {
	public static String[] converterToSpell(char aChar) {
		return converterToSpellHide(aChar);

	}

	private static String[] converterToSpellHide(char aChar) {
		String[] mPinyin = null;
		Hanzi2Pinyin p2p = Hanzi2Pinyin.getInstance();
		if (p2p == null) {
			mPinyin = null;
		} else {
			int unicode = aChar;
			mPinyin = p2p.GetPinyin(unicode);
		}
		return mPinyin;
	}

	public static int getKorean(char aChar) {
		// returns -1 when the pinyin library is unavailable
		Hanzi2Pinyin p2p = Hanzi2Pinyin.getInstance();
		int mKorean = -1;
		if (p2p == null) {
			mKorean = -1;
		} else {
			int unicode = aChar;
			mKorean = p2p.GetHanyul(unicode);
		}
		return mKorean;
	}

	public static ArrayList<String[]> converterToSpell(InfoField aName) {
		return converterToSpellHide(aName);
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<String[]> converterToSpellHide(InfoField aName) {
		String chs = aName.mValue;
		@SuppressWarnings("rawtypes")
		ArrayList pyList = new ArrayList();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			// Characters in this range get their pinyin arrays; a character whose lookup returns
			// null is skipped, so mPyList can be shorter than mValue.
			if (c >= 0x4e00 && c <= 0x9fa5) {
				String[] value = PinyinTool.converterToSpell(c);
				if (value != null) {
					pyList.add(value);
					// The sort key is appended to and never reset, so it gets the first reading
					// followed by the character itself, and a second call on the same field adds
					// to it again.
					aName.mSortKey += value[0];
					aName.mSortKey += c;
				}
			} else {
				String strTemp = chs.substring(i, (i + 1)).toLowerCase();
				String[] tempArray = { strTemp };
				pyList.add(tempArray);
				aName.mSortKey += strTemp;
			}
		}
		aName.mPyList = (ArrayList<String[]>) pyList;
		return pyList;
	}

}
