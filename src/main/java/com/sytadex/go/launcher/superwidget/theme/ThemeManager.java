/*
 * Singleton that builds the widget's content view for a named theme and swaps it when the theme
 * changes. loadContentView records the widget and theme name, then inflates the default layout or
 * builds a Wp8ContentView, and falls back to an EmptyContentView for unknown names. switchTheme
 * reloads through loadContentView, releases the old view, and stops the music playback service
 * when leaving the WP8 theme. It then hands the new view to the widget. The name and icon maps are
 * keyed by the two theme constants.
 */
package com.sytadex.go.launcher.superwidget.theme;

import android.content.Context;
import android.content.Intent;

import com.sytadex.go.launcher.superwidget.SuperWidget;
import com.sytadex.go.launcher.superwidget.SuperWidgetContent;
import com.sytadex.go.launcher.superwidget.WidgetFrame;
import com.sytadex.go.launcher.superwidget.manager.EmptyContentView;
import com.sytadex.go.launcher.superwidget.wp8.music.TouchHelperMusicPlaybackService;
import com.sytadex.go.launcher.superwidget.wp8.ui.Wp8ContentView;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.utils.components.gesture.TouchListener;

import java.util.HashMap;

/**
 * 负责主题的管理
 * 
 */
public class ThemeManager {

	public static final String DEFAULT_THEME = "com.sytadex.go.launcher.superwidget.theme.default";
	public static final String WP8_THEME = "com.sytadex.go.launcher.superwidget.theme.wp8";

	/**
	 * Created lazily by getInstance, which is synchronized so concurrent first calls share one
	 * instance.
	 */
	private static ThemeManager instance;

	private SuperWidget superWidget;
	private String themeName;
	private SuperWidgetContent contentView;

	private ThemeManager() {

	}

	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	public HashMap getThemeNames(Context context) {
		HashMap map = new HashMap();
		map.put(DEFAULT_THEME, context.getString(R.string.default_theme));
		map.put(WP8_THEME, context.getString(R.string.wp8_theme));
		return map;
	}

	public HashMap getThemeIcons(Context context) {
		HashMap map = new HashMap();
		map.put(DEFAULT_THEME, context.getResources().getDrawable(
				R.drawable.default_theme_icon));
		map.put(WP8_THEME, context.getResources().getDrawable(
				R.drawable.wp8_color_icon));
		return map;
	}

	public SuperWidgetContent loadContentView(SuperWidget superWidget,
			String themeName) {
		if (null == superWidget) {
			return null;
		}
		this.themeName = themeName;
		this.superWidget = superWidget;

		SuperWidgetContent content = null;
		// A null name means the default theme. For the default theme the layout must be set before
		// findViewById can find the WidgetFrame. For WP8 the view is built and attached first,
		// then installed as the content view.
		if (null == themeName || themeName.equals(DEFAULT_THEME)) {
			superWidget.setContentView(R.layout.mini_main);
			content = (WidgetFrame) superWidget.findViewById(R.id.mainView);
			if (superWidget instanceof TouchListener) {
				((WidgetFrame) content).setGestureListener(superWidget, null);
			}
			content.attach(superWidget);
		} else if (themeName.equals(WP8_THEME)) {
			content = new Wp8ContentView(superWidget);
			if (superWidget instanceof TouchListener) {
				((Wp8ContentView) content).setGestureListener(superWidget, null);
			}
			content.attach(superWidget);
			superWidget.setContentView((Wp8ContentView) content);
		} else {
			content = new EmptyContentView(superWidget);
		}
		contentView = content;
		return content;
	}

	/**
	 * 切换主题
	 * 
	 * @param themeName 新主题的名称
	 */
	public void switchTheme(String themeName) {
		// Returns early until a widget has been loaded, or when the name equals the current theme,
		// so the same theme is never rebuilt.
		if (null == themeName || themeName.equals(this.themeName) || null == superWidget) {
			return;
		}
		// The old view is captured first because loadContentView overwrites contentView.
		SuperWidgetContent oldView = contentView;
		SuperWidgetContent view = loadContentView(this.superWidget, themeName);
		oldView.isNotificationShown();
		oldView.release();
		if (WP8_THEME.equals(oldView.getThemeName())) {
			superWidget.stopService(new Intent(superWidget,
					TouchHelperMusicPlaybackService.class));
		}
		contentView = view;
		superWidget.setContent(view);
	}
}
