package com.sytadex.go.launcher.superwidget.utils;

import com.sytadex.go.launcher.superwidget.data.call.InfoField;

/**
 * tools for contact
 */
public class ContactUtil {

	/**
	 * convert name to spell
	 * @param aName 
	 */
	public static void convertToSpell(InfoField aName) {
		if (aName != null) {
			PinyinTool.converterToSpell(aName);
		}
	}
}
