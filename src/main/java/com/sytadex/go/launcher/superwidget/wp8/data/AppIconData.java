/*
 * Maps launcher component keys of the form "package/activity class" to short icon names, so a
 * caller can find a stock icon for a known app. The table is filled once in the static initializer
 * and is only read afterwards, through matching, which does an exact HashMap lookup. Several keys
 * for the same kind of app, such as alternate camera or clock activities, share one icon name, so
 * the map is many-to-one.
 */
package com.sytadex.go.launcher.superwidget.wp8.data;

import java.util.HashMap;

/**
 * 系统应用颜色数据匹配(MOGO)
 * 
 */
public class AppIconData {
	
	/**
	 * Same string as the key stored for the "gosmspro" entry below, so matching(GOSMS) returns
	 * "gosmspro".
	 */
	public static final String GOSMS = "com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity";
	
	/**
	 * Two package variants of the same entry activity; neither string is a key in sIconData, so
	 * matching on either returns null.
	 */
	public static final String GODIALER = "com.jbapps.contact/com.jbapps.contact.ui.MainEntry";
	public static final String GODIALER2 = "com.jbapps.contactpro/com.jbapps.contactpro.ui.MainEntry";
	/**
	 * 用于存放系统应用程序的数据
	 */
	private static HashMap<String, String> sIconData = new HashMap<String, String>();
	static {
		// Each key spells out the full activity class after the slash; a lookup built with an
		// abbreviated class such as "pkg/.Activity" will not match.
		sIconData.put("com.android.browser/com.android.browser.BrowserActivity", "browser");//浏览器
		sIconData.put("com.android.calculator2/com.android.calculator2.Calculator", "calculator");//计算器
		sIconData.put("com.sec.android.app.calculator/com.sec.android.app.calculator.Calculator", "calculator");//SAMSUNG T959计算器
		sIconData.put("com.android.calendar/com.android.calendar.LaunchActivity", "calendar");//系统日历
		sIconData.put("com.htc.calendar/com.htc.calendar.LaunchActivity", "calendar");//htc日历
		sIconData.put("com.google.android.calendar/com.android.calendar.LaunchActivity", "calendar");//SAMSUNG T959 日历
		// Camera entries span several packages and class names, and all map to "camera", so
		// whichever one is installed gets the same icon.
		sIconData.put("com.motorola.Camera/com.motorola.Camera.Camera", "camera");//camera
		sIconData.put("com.android.camera/com.android.camera.CameraEntry", "camera");//camera entry
		sIconData.put("com.sec.android.app.camera/com.sec.android.app.camera.Camera", "camera");//SAMSUNG T959 camera
		sIconData.put("com.google.android.camera/com.android.camera.Camera", "camera");//SAMSUNG T959 camera
		sIconData.put("com.android.camera/com.android.camera.Camera", "camera");//SAMSUNG T959 camera
		sIconData.put("com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity", "camera");//SONY ST18i camera
		sIconData.put("com.android.alarmclock/com.android.alarmclock.AlarmClock", "app_clock");//系统闹钟
		sIconData.put("com.htc.android.worldclock/com.htc.android.worldclock.WorldClockTabControl", "app_clock");//htc闹钟
		sIconData.put("com.sec.android.app.clockpackage/com.sec.android.app.clockpackage.ClockPackage", "app_clock");//SAMSUNG T959 world clock
		sIconData.put("com.google.android.deskclock/com.android.deskclock.DeskClock", "app_clock");//SAMSUNG T959 world clock
		sIconData.put("com.android.deskclock/com.android.deskclock.DeskClock", "app_clock");//SAMSUNG T959 world clock
		sIconData.put("com.android.contacts/com.android.contacts.DialtactsContactsEntryActivity", "contacts");//联系人
		sIconData.put("com.android.htccontacts/com.android.htccontacts.ContactsTabActivity", "contacts");//htc联系人
		// Keys are matched as whole strings, so this entry shares the com.android.contacts package
		// with an earlier one but is a separate key for a different activity.
		sIconData.put("com.android.contacts/com.sec.android.app.contacts.PhoneBookTopMenuActivity", "contacts");//SAMSUNG T959 contact
		sIconData.put("com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.SocialPhonebookActivity", "contacts");//SONY ST18i contact
		sIconData.put("com.dropbox.android/com.dropbox.android.activity.DropboxBrowser", "dropbox");//dropbox
		sIconData.put("com.android.email/com.android.email.activity.Welcome", "email");//default email
		sIconData.put("com.htc.android.mail/com.htc.android.mail.MailListTab", "email");//htc email是mail
		sIconData.put("com.google.android.email/com.android.email.activity.Welcome", "email");//default email
		sIconData.put("com.facebook.katana/com.facebook.katana.LoginActivity", "facebook");//facebook
		sIconData.put("com.cooliris.media/com.cooliris.media.Gallery", "gallery");//gallery 相册
		sIconData.put("com.htc.album/com.htc.album.AlbumTabSwitchActivity", "gallery");//htc相册
		sIconData.put("com.google.android.gallery3d/com.cooliris.media.Gallery", "gallery");//相册
		sIconData.put("com.google.android.gm/com.google.android.gm.ConversationListActivityGmail", "gmail");//gmail
		sIconData.put("com.sytadex.go.launcherex/com.jiubang.ggheart.apps.desks.diy.GoLauncher", "golauncherex");//go launcher
		sIconData.put("com.jiubang.goscreenlock/com.jiubang.goscreenlock.theme.mythemes.MyThemes", "golocker");//go screen loker
		sIconData.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.ConversationListActivity", "google_conversation");//google plus 
		sIconData.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity", "google_plus");//google 
		sIconData.put("com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity", "gosmspro");//gosmspro 
		sIconData.put("com.mediawoz.goweather/com.mediawoz.goweather.WeatherApp", "goweather");//go weather
		sIconData.put("com.google.android.talk/com.google.android.talk.SigningInActivity", "gtalk");//gtalk 
		sIconData.put("com.google.android.apps.maps/com.google.android.maps.MapsActivity", "maps");//地图
		sIconData.put("com.android.vending/com.android.vending.AssetBrowserActivity", "market");//market
		sIconData.put("com.android.music/com.android.music.MusicBrowserActivity", "app_music");//system music
		sIconData.put("com.htc.music/com.htc.music.HtcMusic", "app_music");//htc 音乐
		sIconData.put("com.sec.android.app.music/com.sec.android.app.music.list.activity.MpMainTabActivity", "app_music");//SAMSUNG T959音乐
		// This key repeats an earlier music entry; put replaces the stored value, and because both
		// values are "app_music" the lookup result stays the same.
		sIconData.put("com.android.music/com.android.music.MusicBrowserActivity", "app_music");//SAMSUNG T959音乐
		sIconData.put("com.android.music/com.android.music.list.activity.MpMainTabActivity", "app_music");//SAMSUNG T959音乐
		sIconData.put("com.android.settings/com.android.settings.Settings", "settings");//system settings
		sIconData.put("com.android.settings/com.android.settings.framework.activity.HtcSettings", "settings");//htc settings
		sIconData.put("com.htc.htctwitter/com.htc.htctwitter.TwidroidSplash", "twitter");//htc twitter
		sIconData.put("com.twitter.android/com.twitter.android.LoginActivity", "twitter");//twitter 下面为其他twitter
		sIconData.put("com.twitter.android/com.twitter.android.StartActivity", "twitter");//twitter
		sIconData.put("com.world.newspapers/com.world.newspapers.Main", "worldnewspapers");//world news
		sIconData.put("com.google.android.youtube/com.google.android.youtube.app.froyo.phone.HomeActivity", "youtube");//you tube
		sIconData.put("com.google.android.youtube/com.google.android.youtube.HomeActivity", "youtube");//you tube
		sIconData.put("net.zedge.android/net.zedge.android.Main", "zedge");//zedge
		sIconData.put("com.halfbrick.fruitninja/com.halfbrick.fruitninja.FruitNinjaActivity", "fruitninja");//fruit ninja
		
		// The value "note" does not follow the package name; the returned string is an icon name,
		// not an app identifier.
		sIconData.put("com.evernote/com.evernote.ui.HomeActivity", "note");//note

	}
	
	/**
	 * 通过ComponentName匹配系统默认应用ICON
	 * @param keyStr
	 * @return
	 */
	public static String matching(String keyStr) {
		String component = null;
		// Exact, case-sensitive lookup. For example,
		// "com.android.settings/com.android.settings.Settings" gives "settings", while an unknown
		// key or a null keyStr gives null.
		component = sIconData.get(keyStr);
		return component;
	}
	
}
