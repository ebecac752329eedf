/*
 * 27 group labels: A to Z in order at indexes 0 to 25, then "#" at index 26.
 */
package com.sytadex.go.launcher.superwidget.global;

/**
 * 联系人列表的分组字母
 */
public class AlphabetConstants {
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
}
