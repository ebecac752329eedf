package com.sytadex.go.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Screen metrics and the panel geometry derived from them. init(Context) fills them; until then
 * they describe a 480x800 screen of density 1.
 */
public class DensityUtil {
	public static float density = 1.0F;
	public static float scaledDensity = 1.0F;
	/** the width of the display, which every module row spans */
	public static int screenWidth = 480;
	/** the height of a module row: the area each container measures and draws its edge in */
	public static int screenHeight;
	/** the display size the wallpaper is cut to */
	public static int metricsWidth = 480;
	public static int metricsHeight = 800;
	public static int touchSlop = 8;

	/** a tile of a module row: a fifth of the screen width, 15% of its height */
	public static int cellWidth;
	public static int cellHeight;
	/** the column the container scroll snaps to */
	public static int cellSize;
	/** handle widths: calendar, setting and call rows */
	public static int sideWidth;
	public static int sideMargin;
	public static int horizontalMargin;
	/** row heights: setting row, call row, and the 6 rows WidgetFrameResizer counts */
	public static int topMargin;
	public static int rowHeight;
	public static int marginDp;
	/** the height of the status bar above the panel */
	public static int topOffset;
	/** the weather row: full width, two rows high */
	public static int widgetWidth;
	public static int widgetHeight;
	public static int containerWidth;
	public static int weatherHeight;
	/** the weather row, below the other rows of the panel */
	public static int bottomPaddingPx;
	/** the switch row handle: a quarter of the width, 15% of the height */
	public static int switchIconWidth;
	public static int switchIconHeight;

	static {
		computeSizes();
	}

	public static void init(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		metricsWidth = dm.widthPixels;
		metricsHeight = dm.heightPixels;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		computeSizes();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			topOffset = res.getDimensionPixelSize(id);
		}
	}

	private static void computeSizes() {
		screenWidth = metricsWidth;
		cellWidth = screenWidth / 5;
		cellHeight = (int) (metricsHeight * 0.15f);
		screenHeight = cellHeight;
		cellSize = cellWidth;
		sideWidth = cellWidth;
		sideMargin = cellWidth;
		horizontalMargin = cellWidth;
		topMargin = cellHeight;
		rowHeight = cellHeight;
		marginDp = cellHeight;
		widgetWidth = screenWidth;
		widgetHeight = cellHeight * 2;
		containerWidth = widgetWidth;
		weatherHeight = widgetHeight;
		bottomPaddingPx = weatherHeight;
		switchIconWidth = (int) (screenWidth * 0.25f);
		switchIconHeight = cellHeight;
	}

	public static int dipToPx(float dip) {
		return (int) (dip * density + 0.5f);
	}

	public static int dip2px(float dip) {
		return dipToPx(dip);
	}

	public static int dpToPx(float dp) {
		return dipToPx(dp);
	}

	public static int dp(float dp) {
		return dipToPx(dp);
	}

	public static int spToPx(float sp) {
		return (int) (sp * scaledDensity + 0.5f);
	}

	public static int sp2px(float sp) {
		return spToPx(sp);
	}

	public static float toPixels(float dip) {
		return dip * density;
	}

	public static float toTextSize(float dip) {
		return dip * density;
	}

	/**
	 * src scaled to the mask's size, kept only where the mask is opaque (DST_IN); null when either
	 * bitmap is missing.
	 */
	public static BitmapDrawable blendBitmaps(Context context, Bitmap src, Bitmap mask) {
		if (src == null || mask == null) {
			return null;
		}
		int w = mask.getWidth();
		int h = mask.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(src, null, new Rect(0, 0, w, h), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return new BitmapDrawable(context.getResources(), result);
	}
}
