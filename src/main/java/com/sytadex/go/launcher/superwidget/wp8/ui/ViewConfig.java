/*
 * Process-wide mutable settings that views read directly: whether titles show, three ARGB colours
 * with full alpha, two colour indices, animation, theme and style index.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

/**
 * 管理组件视图的配置参数
 */
public class ViewConfig {
	
	public static boolean showTitle = true;
	
	public static int accentColor 	= 0xFF009EDB;
	public static int darkColor 	= 0xFF008A00;
	public static int lightColor 	= 0xFFECAD00;
	
	public static int colorIndexA 	= 0;
	public static int colorIndexB 	= 0;
	
	public static boolean animated 	= true;
	public static String theme 		= "default";
	public static int styleIndex	= 1;
}
