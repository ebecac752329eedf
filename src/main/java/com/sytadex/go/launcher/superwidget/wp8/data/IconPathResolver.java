/*
 * Looks up a category name for a launcher activity, keyed by its component string. A static table
 * is filled once when the class loads and is never changed afterwards. categoryOf is a plain map
 * lookup, so callers must build the key exactly as stored: the package name, a slash, then the
 * fully qualified class name.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import java.util.HashMap;

/**
 * 
 * <br>类名：IconPathResolver.java
 * <br>类描述：图标路径解析类
 * <br>功能详细描述:
 */
public class IconPathResolver
{
	/**
	 * Raw HashMap from component string to category string. It is written only in the static
	 * block, so later reads see a fixed table.
	 */
	private static HashMap packageCategories;
	/**
	 * Runs once at class load, before any categoryOf call can read the map.
	 */
	static
	{
		// Keys are "package/fully.qualified.Class", for example
		// "com.android.deskclock/com.android.deskclock.DeskClock", which maps to "app_clock".
		packageCategories  = new HashMap();
		// Browser
		packageCategories.put("com.android.browser/com.android.browser.BrowserActivity", "browser");
		// Calculator
		packageCategories.put("com.android.calculator2/com.android.calculator2.Calculator", "calculator");
		// Several components share one category, so a category cannot be traced back to a single
		// app.
		packageCategories.put("com.sec.android.app.calculator/com.sec.android.app.calculator.Calculator", "calculator");
		// Calendar:日历，Calendar
		packageCategories.put("com.android.calendar/com.android.calendar.LaunchActivity", "calendar");
		packageCategories.put("com.htc.calendar/com.htc.calendar.LaunchActivity", "calendar");
		// The class part need not start with the package name: here it belongs to another package.
		// Keys must therefore carry both names in full.
		packageCategories.put("com.google.android.calendar/com.android.calendar.LaunchActivity", "calendar");
		// Camera
		packageCategories.put("com.motorola.Camera/com.motorola.Camera.Camera", "camera");
		packageCategories.put("com.android.camera/com.android.camera.CameraEntry", "camera");
		packageCategories.put("com.sec.android.app.camera/com.sec.android.app.camera.Camera", "camera");
		packageCategories.put("com.google.android.camera/com.android.camera.Camera", "camera");
		// One package can appear with different class names, each needing its own key to resolve.
		packageCategories.put("com.android.camera/com.android.camera.Camera", "camera");
		packageCategories.put("com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity", "camera");
		// Clock: 时钟
		packageCategories.put("com.android.alarmclock/com.android.alarmclock.AlarmClock", "app_clock");
		packageCategories.put("com.htc.android.worldclock/com.htc.android.worldclock.WorldClockTabControl", "app_clock");
		packageCategories.put("com.sec.android.app.clockpackage/com.sec.android.app.clockpackage.ClockPackage", "app_clock");
		packageCategories.put("com.google.android.deskclock/com.android.deskclock.DeskClock", "app_clock");
		packageCategories.put("com.android.deskclock/com.android.deskclock.DeskClock", "app_clock");
		// Contacts:联系人，通信录，电话簿
		packageCategories.put("com.android.contacts/com.android.contacts.DialtactsContactsEntryActivity", "contacts");
		packageCategories.put("com.android.htccontacts/com.android.htccontacts.ContactsTabActivity", "contacts");
		packageCategories.put("com.android.contacts/com.sec.android.app.contacts.PhoneBookTopMenuActivity", "contacts");
		packageCategories.put("com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.SocialPhonebookActivity", "contacts");
		// Cloud
		packageCategories.put("com.dropbox.android/com.dropbox.android.activity.DropboxBrowser", "dropbox");
		// Email
		packageCategories.put("com.android.email/com.android.email.activity.Welcome", "email");
		packageCategories.put("com.htc.android.mail/com.htc.android.mail.MailListTab", "email");
		packageCategories.put("com.google.android.email/com.android.email.activity.Welcome", "email");
		// Facebook
		packageCategories.put("com.facebook.katana/com.facebook.katana.LoginActivity", "facebook");
		// Gallery
		packageCategories.put("com.cooliris.media/com.cooliris.media.Gallery", "gallery");
		packageCategories.put("com.htc.album/com.htc.album.AlbumTabSwitchActivity", "gallery");
		packageCategories.put("com.google.android.gallery3d/com.cooliris.media.Gallery", "gallery");
		// GMail
		packageCategories.put("com.google.android.gm/com.google.android.gm.ConversationListActivityGmail", "gmail");
		// GOLauncherEX,包名"com.sytadex.go.launcherex",类名"com.jiubang.ggheart.apps.desks.diy.GoLauncher"，Google Play搜索GO Launcher EX
		packageCategories.put("com.sytadex.go.launcherex/com.jiubang.ggheart.apps.desks.diy.GoLauncher", "golauncherex");
		// GOLocker
		packageCategories.put("com.jiubang.goscreenlock/com.jiubang.goscreenlock.theme.mythemes.MyThemes", "golocker");
		// Google Talk, Google Latitude, Google +, HangOut
		packageCategories.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.ConversationListActivity", "google_conversation");
		// Categories are chosen per activity, not per package: two activities of the same package
		// map to different categories.
		packageCategories.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity", "google_plus");
		// GoSMSPro
		packageCategories.put("com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity", "gosmspro");
		// GOWeather
		packageCategories.put("com.mediawoz.goweather/com.mediawoz.goweather.WeatherApp", "goweather");
		packageCategories.put("com.google.android.talk/com.google.android.talk.SigningInActivity", "gtalk");
		// Map
		packageCategories.put("com.google.android.apps.maps/com.google.android.maps.MapsActivity", "maps");
		// Market
		packageCategories.put("com.android.vending/com.android.vending.AssetBrowserActivity", "market");
		// 音乐
		packageCategories.put("com.android.music/com.android.music.MusicBrowserActivity", "app_music");
		packageCategories.put("com.htc.music/com.htc.music.HtcMusic", "app_music");
		packageCategories.put("com.sec.android.app.music/com.sec.android.app.music.list.activity.MpMainTabActivity", "app_music");
		// This key was already put above; HashMap.put replaces the earlier value, and since the
		// value is the same, the table keeps one identical entry.
		packageCategories.put("com.android.music/com.android.music.MusicBrowserActivity", "app_music");
		packageCategories.put("com.android.music/com.android.music.list.activity.MpMainTabActivity", "app_music");
		// Settings
		packageCategories.put("com.android.settings/com.android.settings.Settings", "settings");
		packageCategories.put("com.android.settings/com.android.settings.framework.activity.HtcSettings", "settings");
		// Twitter
		packageCategories.put("com.htc.htctwitter/com.htc.htctwitter.TwidroidSplash", "twitter");
		packageCategories.put("com.twitter.android/com.twitter.android.LoginActivity", "twitter");
		// Two entry activities of one package both resolve to the same category.
		packageCategories.put("com.twitter.android/com.twitter.android.StartActivity", "twitter");
		// World Newspaper 
		packageCategories.put("com.world.newspapers/com.world.newspapers.Main", "worldnewspapers");
		// youtube
		packageCategories.put("com.google.android.youtube/com.google.android.youtube.app.froyo.phone.HomeActivity", "youtube");
		packageCategories.put("com.google.android.youtube/com.google.android.youtube.HomeActivity", "youtube");
		// zedge 墙纸
		packageCategories.put("net.zedge.android/net.zedge.android.Main", "zedge");
		
		//水果忍者
		packageCategories.put("com.halfbrick.fruitninja/com.halfbrick.fruitninja.FruitNinjaActivity", "fruitninja");
		//Evernote
		packageCategories.put("com.evernote/com.evernote.ui.HomeActivity", "note");
		
	}
	/**
	 * Returns the category for an exact, case-sensitive key match, or null for any component not
	 * in the table and for a null argument. For example,
	 * "com.android.music/com.android.music.MusicBrowserActivity" gives "app_music", while the same
	 * package with an unlisted class gives null.
	 */
	public static String categoryOf(String classPackageName)
	{
		// The cast is unchecked because the map is raw; every value put is a String literal, so it
		// always succeeds.
		return (String)packageCategories.get(classPackageName);
	}
}
