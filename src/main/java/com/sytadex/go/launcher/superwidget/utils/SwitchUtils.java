package com.sytadex.go.launcher.superwidget.utils;

/**
 * switch utils
 */
public class SwitchUtils {
	/**
	 * get shown switch id list, the max number is 8
	 * 
	 * @param switchIDList
	 *            all switch list
	 * @return
	 */
	public static int[] getShowAreaSwitchIDs(int[] switchIDList) {
		int[] allSwitchIDList = switchIDList;
		int count = 0;
		for (int id : allSwitchIDList) {
			if (id > 0) {
				count++;
			} else {
				break;
			}
		}
		if (count > 8) {
			count = 8;
		}
		int[] switchIDList_show = new int[count];
		for (int i = 0; i < count; i++) {
			switchIDList_show[i] = allSwitchIDList[i];
		}
		return switchIDList_show;
	}
}
