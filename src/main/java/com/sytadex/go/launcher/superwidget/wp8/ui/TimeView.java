/*
 * Draws a clock time in one of two ways: from digit bitmaps looked up by name under a resource
 * prefix, or, when no prefix is given, as plain text with a Paint. The constructor picks the mode.
 * setStyle picks which part of the time shows and, in bitmap mode, loads the bitmap sets. setTime
 * stores the string, works out width and height (and, in bitmap mode, a list of glyph codes) and
 * asks for a redraw; onMeasure reports those sizes and onDraw paints. A glyph code packs the set
 * into its tens digit (0 fallback, 1–2 hour, 3 separator, 4–5 minute, 6 am/pm) and the item into
 * its ones digit.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Wp8 风格的时间显示控件
 * 
 *
 */
public class TimeView extends ImageView {
	// hh -> bitmap
	private ArrayList hourTensBitmaps; // [10]
	/**
	 * Widths of the bitmaps in the list above, at the same indexes; each width lookup checks the
	 * bitmap list's size but reads this list, so the two must be filled together.
	 */
	private ArrayList hourTensWidths; // [10]

	// hh -> bitmap
	private ArrayList hourOnesBitmaps; // [10]
	private ArrayList hourOnesWidths; // [10]

	// mm -> bitmap
	private ArrayList minuteTensBitmaps; // [10]
	private ArrayList minuteTensWidths; // [10]

	// mm -> bitmap
	private ArrayList minuteOnesBitmaps; // [10]
	private ArrayList minuteOnesWidths; // [10]

	// am/pm -> bitmap
	private ArrayList amPmBitmaps; // [2]
	/**
	 * Two entries when loaded, index 0 for am and 1 for pm; both lists become null when either
	 * image fails, which turns the am/pm glyph off in layoutTime.
	 */
	private ArrayList amPmWidths; // [2]

	// fall back for any missing images
	private ArrayList defaultDigits;
	/**
	 * Shared fallback set named by prefix and digit alone; loaded at most once and used for any
	 * position whose own set is empty.
	 */
	private ArrayList defaultDigitWidths;

	// the glyphs that make up the message
	private ArrayList glyphIndexes;

	// 时间显示的格式，12小时还是24小时
	public static String[] TIME_FORMATS = { "hh:mm a", "kk:mm" };

	// 风格字符串，对应各种风格
	private static String[] styleTokens = new String[] { "HH", "MM", "A", "HH:MM A" };

	// 点的图片
	private Bitmap dotBitmap = null;
	/**
	 * Width of the separator bitmap, read only while dotBitmap is non-null.
	 */
	private int dotWidth = 0;

	// 时间文字
	private String time = "00:00";

	// 风格类型
	private int style = 3;// Default Full
	// 非全屏状态
	private int compactMode = 0;
	// 时间显示控件的高度
	private int height = 0;

	// 时间显示控件的宽度
	private int width = 0;
	// 控件的缩放比例
	private float scale;

	// 字体资源名的前缀
	private String resPrefix = null;
	// 是否是通过资源包方式来获取
	private boolean useBitmapDigits = true;

	/**
	 * Text size in text mode; in the full style the am/pm label uses a quarter of it, 16 giving 4
	 * by integer division.
	 */
	private int textSize = 16;// 默认的字体大小
	// 文字颜色
	private int textColor = 0xFFFFFFFF;

	/**
	 * Text-mode position of the am/pm label: x is the measured width of the main text so the label
	 * follows it, y is its baseline.
	 */
	private int amPmX = 0;
	private int amPmY = 0;

	// 主要文字部分
	private String mainText = null;
	private String amPmText = null;
	private Paint paint;
	/**
	 * Read once here and used only to translate the text-mode am/pm label; the bitmap loader
	 * checks the locale again itself.
	 */
	private boolean chineseLocale = true;
	/**
	 * Cleared when the fallback digit set can't be fully loaded; onDraw then draws nothing.
	 */
	private boolean imagesLoaded = true;

	private Context context = null;

	public TimeView(Context context, String respack, int compact, float scale) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		this.context = context;
		this.scale = scale;
		// A zero scale would make onDraw divide the glyph offset by zero, so it is treated as 1.
		if (this.scale == 0) {
			this.scale = 1;
		}

		// 设置是否为中文
		if (ScreenUtils.isChineseLocale(context)) {
			chineseLocale = true;
		} else {
			chineseLocale = false;
		}

		paint = new Paint();
		paint.setAntiAlias(true);

		// A non-empty prefix selects bitmap mode, which needs the glyph code list; otherwise the
		// paint is set up for text and glyphIndexes stays null, so layoutTime must only run in
		// bitmap mode.
		if (respack != null && respack.length() >= 1) {
			resPrefix = respack;
			compactMode = compact;
			glyphIndexes = new ArrayList();
		} else {
			// 如果所在的资源包为空，那就使用默认的字体库
			useBitmapDigits = false;
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextAlign(Paint.Align.LEFT);
			compactMode = compact;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a time of at least five characters has been set, nor after the
		// fallback digit set failed to load.
		if (time == null || time.length() < 5 || !imagesLoaded) {
			return;
		}

		// 表明不是通过资源包方式来获取数字
		if (useBitmapDigits == false) {
			if (time != null) {
				paint.setColor(textColor);
				// Non-compact mode draws the main text with its baseline at the view's height,
				// then the am/pm label where setTime placed it; compact mode draws only the main
				// text.
				if (compactMode == 0) {
					//绘制主要的文字
					canvas.drawText(mainText, 0, height, paint);
					if (amPmText != null) {
						//绘制am/pm部分的文字
						if (style == 3) {
							// setTime measured the label at this reduced size, so drawing must use
							// it too; the full size is put back afterwards.
							paint.setTextSize(textSize / 4);
						}
						canvas.drawText(amPmText, amPmX, amPmY, paint);
					}
					paint.setTextSize(textSize);

				} else {
					canvas.drawText(mainText, 0, height, paint);
				}

			}

		}
		// 通过资源包的方式获取数字
		else {
			int xOffset = 0;
			int index;
			// Glyphs go side by side from the left. Each is scaled about its own centre and drawn
			// at xOffset divided by scale, so after scaling it lands at xOffset plus the shift
			// from the centre pivot; xOffset then grows by the scaled width truncated to an int,
			// as in layoutTime. Missing or recycled glyphs take no space.
			for (index = 0; index < glyphIndexes.size(); index++) {
				Bitmap glyph = getGlyph(((Integer) glyphIndexes.get(index)).intValue());
				if (glyph != null && !glyph.isRecycled()) {
					canvas.save();
					canvas.translate(glyph.getWidth() >> 1, glyph.getHeight() >> 1);
					canvas.scale(scale, scale);
					canvas.translate(-glyph.getWidth() >> 1, -glyph.getHeight() >> 1);
					canvas.drawBitmap(glyph, xOffset / scale, 0, paint);
					canvas.restore();
					xOffset += (int) (getGlyphWidth(((Integer) glyphIndexes.get(index)).intValue()) * scale);

				}
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Ignores the parent's constraints and reports the size from the last setTime, 0 by 0
		// before any.
		setMeasuredDimension(width, height);
	}

	/**
	 * 通过指定字体资源包来加载相应的从0~9的数字
	 * @param context
	 * @param respack
	 */
	private void loadImages(Context context, String respack) {

		// Style 3 (full) loads every set, 0 only hours, 1 only minutes, 2 only am/pm; the
		// separator loads only in the full style.
		switch (style) {
			case 3:
				loadHourImages(context, respack);
				loadMinuteImages(context, respack);
				loadDotImage(context, respack);
				loadAmPmImages(context, respack);
				break;

			case 0:
				loadHourImages(context, respack);
				break;

			case 1:
				loadMinuteImages(context, respack);
				break;

			case 2:
				loadAmPmImages(context, respack);
				break;
		}

	}

	/**
	 * 装载一层文字
	 * @param context
	 * @param respack
	 * @param digitNameFormat
	 * @param bmps
	 * @param widths
	 */
	private void loadDigitSet(Context context, String respack, String digitNameFormat, ArrayList bmps, ArrayList widths) {
		// Loads ten bitmaps named by the format, prefix and digit, e.g. "%s_h1_%d" with prefix p
		// and digit 3 gives p_h1_3. The first missing drawable, null bitmap or NotFoundException
		// empties both lists, loads the fallback set and stops, so a set ends up complete or
		// empty; an empty set makes resolveGlyph use the fallback digit.
		boolean loadDefaultDigits = false;
		for (int digit = 0; digit < 10; ++digit) {
			String filename = String.format(digitNameFormat, respack, new Integer(digit));
			try {
				Drawable dimg = ScreenUtils.loadDrawable(this.context, filename);
				if (dimg != null) {
					Bitmap bitmap = ((BitmapDrawable) dimg).getBitmap();
					if (bitmap == null) {
						loadDefaultDigits = true;
						bmps.clear();
						widths.clear();
					} else {
						bmps.add(bitmap);
						// height keeps the tallest bitmap seen across all sets so every glyph
						// fits.
						height = (bitmap.getHeight() > height ? bitmap.getHeight() : height);
						widths.add(new Integer(bitmap.getWidth()));

					}
				} else {
					// set a flag to load the defaults
					loadDefaultDigits = true;
					bmps.clear();
					widths.clear();
				}
			} catch (Resources.NotFoundException e) {
				// set a flag to load the defaults
				loadDefaultDigits = true;
				// clear any saved out digits
				if (bmps != null) {
					bmps.clear();
				}
				if (widths != null) {
					widths.clear();
				}
			}
			// in this case we fall back on the default numerals
			// don't bother continuing from here
			if (loadDefaultDigits == true) {
				loadDefaultDigits(context, respack);
				break;
			}
		}
	}

	private void loadHourImages(Context context, String respack) {
		// Each call replaces the lists, so a reload after a style change starts from empty sets.
		this.hourTensBitmaps = new ArrayList();
		this.hourTensWidths = new ArrayList();
		loadDigitSet(context, respack, "%s_h1_%d", this.hourTensBitmaps, this.hourTensWidths);
		this.hourOnesBitmaps = new ArrayList();
		this.hourOnesWidths = new ArrayList();
		loadDigitSet(context, respack, "%s_h2_%d", this.hourOnesBitmaps, this.hourOnesWidths);

	}

	private void loadMinuteImages(Context context, String respack) {
		this.minuteTensBitmaps = new ArrayList();
		this.minuteTensWidths = new ArrayList();
		loadDigitSet(context, respack, "%s_m1_%d", this.minuteTensBitmaps, this.minuteTensWidths);
		this.minuteOnesBitmaps = new ArrayList();
		this.minuteOnesWidths = new ArrayList();

		loadDigitSet(context, respack, "%s_m2_%d", this.minuteOnesBitmaps, this.minuteOnesWidths);

	}

	/**
	 * 加载时间中间的点
	 * @param context
	 * @param respack
	 */
	private void loadDotImage(Context context, String respack) {
		// The separator is named prefix_dot; if it can't be loaded dotBitmap stays null and the
		// fallback digits are loaded instead.
		final String dotResPrefixName = "dot";
		String dotRespack = String.format("%s_%s", respack, dotResPrefixName);

		try {
			Drawable dimg = ScreenUtils.loadDrawable(this.context, dotRespack);
			if (dimg != null) {
				Bitmap bitmap = ((BitmapDrawable) dimg).getBitmap();
				if (bitmap == null) {
					dotBitmap = null;
					loadDefaultDigits(context, respack);
				} else {
					dotBitmap = bitmap;
					height = (bitmap.getHeight() > height ? bitmap.getHeight() : height);
					dotWidth = bitmap.getWidth();
				}
			} else {
				dotBitmap = null;
				loadDefaultDigits(context, respack);
			}
		} catch (Resources.NotFoundException nfe) {
			// set a flag to load the defaults
			dotBitmap = null;
			// split colon not found, load default digits
			loadDefaultDigits(context, respack);

		}

	}

	/**
	 * 加载AM/PM的文字
	 * @param context
	 * @param respack
	 */
	private void loadAmPmImages(Context context, String respack) {
		// Loads am (index 0) then pm (index 1). Under a Chinese locale the name with the _cn
		// suffix is tried first, and the plain name is tried when that gives no drawable. Any
		// failure nulls both lists and loads the fallback digits, so the images exist as a full
		// pair or not at all.
		amPmBitmaps = new ArrayList();
		amPmWidths = new ArrayList();
		boolean loadDefaultDigits = false;
		String engEndMarkRespack = "";
		String chineseEndMarkRespack = "";
		String filename = null;
		String chineseNameFormat = "cn";
		for (int amPm = 0; amPm < 2; ++amPm) {
			if (amPm == 0) {
				engEndMarkRespack = String.format("%s_am", respack);
				chineseEndMarkRespack = String.format("%s_am_%s", respack, chineseNameFormat);
				if (ScreenUtils.isChineseLocale(context)) {
					filename = chineseEndMarkRespack;
				} else {
					filename = engEndMarkRespack;
				}
			} else if (amPm == 1) {
				engEndMarkRespack = String.format("%s_pm", respack);
				chineseEndMarkRespack = String.format("%s_pm_%s", respack, chineseNameFormat);
				if (ScreenUtils.isChineseLocale(context)) {
					filename = chineseEndMarkRespack;
				} else {
					filename = engEndMarkRespack;
				}
			}
			try {
				Drawable dimg = ScreenUtils.loadDrawable(this.context, filename);
				//以防相关的AM/PM图片被错误删除，暂时这么处理，写的比较挫
				if (dimg == null && filename != null) {
					// The plain-name retry runs only when the Chinese name was the one tried.
					if (filename.equals(chineseEndMarkRespack)) {
						dimg = ScreenUtils.loadDrawable(this.context, engEndMarkRespack);
						filename = engEndMarkRespack;
					}
				}
				if (dimg != null) {
					Bitmap bitmap = ((BitmapDrawable) dimg).getBitmap();
					if (bitmap == null) {
						this.amPmBitmaps.clear();
						this.amPmWidths.clear();
						this.amPmBitmaps = null;
						this.amPmWidths = null;
						loadDefaultDigits(context, respack);
						break;
					} else {
						this.amPmBitmaps.add(bitmap);
						this.height = (bitmap.getHeight() > this.height ? bitmap.getHeight() : this.height);
						this.amPmWidths.add(new Integer(bitmap.getWidth()));
					}
				} else {
					// set a flag to load the defaults
					loadDefaultDigits = true;
					this.amPmBitmaps.clear();
					this.amPmWidths.clear();
					this.amPmBitmaps = null;
					this.amPmWidths = null;
				}
			} catch (Resources.NotFoundException nfe) {
				// set a flag to load the defaults
				loadDefaultDigits = true;
				// clear any saved out digits
				if (this.amPmBitmaps != null) {
					this.amPmBitmaps.clear();
					this.amPmBitmaps = null;
				}
				if (this.amPmWidths != null) {
					this.amPmWidths.clear();
					this.amPmWidths = null;
				}
			}
			// in this case we fall back on the default numerals
			// don't bother continuing from here
			if (loadDefaultDigits == true) {
				loadDefaultDigits(context, respack);
				break;
			}
		}
	}

	/**
	 * 加载默认的文字字体库
	 * @param context
	 * @param respack
	 */
	private void loadDefaultDigits(Context context, String respack) {
		// Runs at most once: a later call finds the list non-null and does nothing, even if the
		// first load stopped part way with fewer than ten digits. Names are the prefix plus the
		// digit, such as p_7.
		if (defaultDigits == null) {
			defaultDigits = new ArrayList();
			defaultDigitWidths = new ArrayList();
			for (int digit = 0; digit < 10; ++digit) {
				// First try the respack dir
				String filename = String.format("%s_%d", respack, new Integer(digit));
				try {
					// load up the digit for this font
					Drawable dimg = ScreenUtils.loadDrawable(this.context, filename);
					if (dimg != null) {
						Bitmap bitmap = ((BitmapDrawable) dimg).getBitmap();
						// ensure we have something
						if (bitmap == null) {
							imagesLoaded = false;
							break;

						} else {
							defaultDigits.add(bitmap);
							height = (bitmap.getHeight() > height ? bitmap.getHeight() : height);
							defaultDigitWidths.add(new Integer(bitmap.getWidth()));
						}
					} else {
						// flag that we didn't create all the bitmaps
						imagesLoaded = false;
						break;
					}
				} catch (Resources.NotFoundException nfe) {
					// flag that we didn't create all the bitmaps
					imagesLoaded = false;
					break;
				}
			}
		}
	}

	/**
	 * 对应的图片不存在时退回到默认数字的索引
	 * @param index
	 * @return
	 */
	private int resolveGlyph(int index) {
		// Keeps a code when its own set holds that digit (or the separator exists); otherwise it
		// drops the tens digit so the code points at the same digit in the fallback set, e.g. 47
		// becomes 7.
		switch (index / 10) {
			case 1:
				// hour digits, most significant digit
				if (hourTensBitmaps != null && hourTensBitmaps.size() > (index % 10)) {
					return index;
				}
				break;
			case 2:
				// hour digits, least significant digit
				if (hourOnesBitmaps != null && hourOnesBitmaps.size() > (index % 10)) {
					return index;
				}
				break;
			case 3:
				// dot
				if (dotBitmap != null) {
					return index;
				}
				break;
			case 4:
				// minute digits, most significant digit
				if (minuteTensBitmaps != null && minuteTensBitmaps.size() > (index % 10)) {
					return index;

				}
				break;

			case 5:
				// minute digits, least significant digit
				if (minuteOnesBitmaps != null && minuteOnesBitmaps.size() > (index % 10)) {
					return index;
				}
				break;
		}
		index = index % 10;
		if (defaultDigits != null && defaultDigits.size() < index) {
			imagesLoaded = false;
		}
		return index;
	}

	/**
	 * Uses the same tens-digit packing as getGlyph and getGlyphWidth; layoutTime calls it after
	 * resolveGlyph so a code with no image anywhere adds neither width nor an entry.
	 */
	private boolean hasGlyph(int index) {
		switch (index / 10) {
			case 0:
				// default digits
				if (defaultDigits != null && defaultDigits.size() > (index % 10)) {
					return true;
				}
				break;
			case 1:
				// hour digits, most significant digit
				if (hourTensBitmaps != null && hourTensBitmaps.size() > (index % 10)) {
					return true;
				}
				break;
			case 2:
				// hour digits, least significant digit
				if (hourOnesBitmaps != null && hourOnesBitmaps.size() > (index % 10)) {
					return true;
				}
				break;
			case 3:
				//dot
				if (dotBitmap != null) {
					return true;
				}
				break;
			case 4:
				// minute digits, most significant digit
				if (minuteTensBitmaps != null && minuteTensBitmaps.size() > (index % 10)) {
					return true;

				}
				break;

			case 5:
				// minute digits, least significant digit
				if (minuteOnesBitmaps != null && minuteOnesBitmaps.size() > (index % 10)) {
					return true;
				}
				break;
			case 6:
				// am/pm
				if (amPmBitmaps != null && amPmBitmaps.size() > (index % 10)) {
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * 将文字转化为图片
	 * @param text
	 */
	private void layoutTime(String text) {
		// Full style covers characters 0 to 4 of "hh:mm", style 0 the hours and style 1 the
		// minutes; style 2 leaves both bounds at 0 so only the am/pm glyph can be added.
		int startIndex = 0;
		int endIndex = 0;
		int glyphPlacement;
		// 所有的都显示出来
		if (style == 3) {
			startIndex = 0;
			endIndex = 5;
		}
		// 显示小时
		else if (style == 0) {
			startIndex = 0;
			endIndex = 2;
		}
		// 显示分钟
		else if (style == 1) {
			startIndex = 3;
			endIndex = 5;
		}

		glyphIndexes.clear();

		for (width = 0, glyphPlacement = startIndex; glyphPlacement < endIndex; glyphPlacement++) {
			int glyphIndex;
			// Each character position gets its own tens digit, position + 1, and the separator at
			// position 2 keeps code 30 unparsed. For "12:34 PM" in full style this yields 11, 22,
			// 30, 44, 54, then 61 below.
			glyphIndex = (10 * (glyphPlacement + 1));
			if (glyphPlacement != 2) {
				// A string shorter than this position ends the layout early.
				if (text.length() < (glyphPlacement + 1)) {
					break;
				}

				// The character here must be a digit, or parseInt throws NumberFormatException.
				int glyphOffset = Integer.parseInt(text.substring(glyphPlacement, glyphPlacement + 1));
				glyphIndex = glyphIndex + glyphOffset;
			}

			glyphIndex = resolveGlyph(glyphIndex);

			if (hasGlyph(glyphIndex)) {
				// Width sums each glyph's width times scale, truncated per glyph, matching the
				// advance in onDraw.
				width += (int) (scale * getGlyphWidth(glyphIndex));
				glyphIndexes.add(new Integer(glyphIndex));
			}
		}

		if (style == 2 || style == 3) {
			// The am/pm glyph is added only outside compact mode and only when both images loaded;
			// any text without "AM" counts as pm.
			if (this.compactMode != 1 && this.amPmBitmaps != null && this.amPmBitmaps.size() >= 2
					&& this.amPmBitmaps.get(0) != null && this.amPmBitmaps.get(1) != null) {
				if (text.contains("AM")) {
					if (hasGlyph(60)) {
						width += (int) (scale * getGlyphWidth(60));
						glyphIndexes.add(new Integer(60));
					}
				} else {
					if (hasGlyph(61)) {
						width += (int) (scale * getGlyphWidth(61));
						glyphIndexes.add(new Integer(61));
					}
				}
			}
		}
	}

	/**
	 * 设置时间
	 * @param text
	 */
	public void setTime(String text) {
		// Repeating the current string does nothing, including "00:00" on the first call; text
		// must not be null, since compareTo throws NullPointerException on null.
		if (time.compareTo(text) == 0) {
			return;
		}
		time = text;
		// 如果当前需要显示的字体不是通过资源库里面的字体来显示
		if (!useBitmapDigits) {
			Paint.FontMetrics fontmetrics = paint.getFontMetrics();
			// Line height from font metrics: the distance above the baseline (negated top) less
			// the descent, rounded up, plus 2 pixels; the main text baseline is drawn at this
			// height.
			height = (int) (2 + Math.ceil(0 - fontmetrics.top - fontmetrics.descent));
			if (time != null) {
				int startIndex, endIndex;
				switch (style) {
					case 0:
						startIndex = 0;
						endIndex = 2;
						break;
					case 1:
						startIndex = 3;
						endIndex = 5;
						break;
					case 3:
						startIndex = 0;
						endIndex = 5;
						break;
					default:
						startIndex = 0;
						endIndex = 0;
						break;
				}

				if (startIndex != endIndex) {
					// The time must be at least endIndex characters long or substring throws;
					// style 2 gets empty main text.
					mainText = time.substring(startIndex, endIndex);
				} else {
					mainText = "";
				}
				if (style == 3 || style == 2) {
					// The label is the text from index 6 on, so "12:34 PM" gives "PM"; anything
					// but "am", ignoring case, counts as pm, and a Chinese locale replaces it with
					// the Chinese words for morning or afternoon.
					if (compactMode == 0 && time.length() > 6) {
						// 下面标记am/pm
						amPmText = time.substring(6);
						amPmX = (int) paint.measureText(mainText);
						boolean isAm = true;
						if (amPmText.equalsIgnoreCase("am")) {
							isAm = true;
							if (chineseLocale) {
								amPmText = "上午";
							}
						} else {
							isAm = false;
							if (chineseLocale) {
								amPmText = "下午";
							}
						}
						if (style == 3) {
							//文字大小变小
							paint.setTextSize(textSize / 4);
						}
						Paint.FontMetrics fontMetrics2 = paint.getFontMetrics();
						// In the full style the small am label sits at the top, its baseline at
						// its own line height, while pm sits on the main baseline at the bottom;
						// other styles always use the top position.
						if (isAm || style != 3) {
							amPmY = (int) (2 + Math.ceil(0 - fontMetrics2.top - fontMetrics2.descent));
						} else {
							amPmY = height;
						}

						// Width is the main text plus the label measured at its reduced size,
						// which is why the size is restored only after measuring.
						width = amPmX + (int) paint.measureText(amPmText);
						//恢复文字大小
						paint.setTextSize(textSize);

					} else {
						amPmText = null;
						width = (int) paint.measureText(mainText);
					}

				} else {

					width = (int) paint.measureText(mainText);
				}
			}
			invalidate();
		} else {
			layoutTime(time);
			// measure gets raw sizes rather than MeasureSpecs; this works because onMeasure
			// ignores its arguments and reports width and height directly.
			measure(width, height);
			invalidate();
		}

	}

	/**
	 * Returns null for an unknown set, a digit past a set's size or a missing separator; onDraw
	 * skips nulls.
	 */
	private Bitmap getGlyph(int index) {
		switch (index / 10) {
			case 0:
				// default digits
				if (defaultDigits != null && defaultDigits.size() > (index % 10)) {
					return (Bitmap) defaultDigits.get(index % 10);
				}
				break;
			case 1:
				// hour digits, most significant digit
				if (hourTensBitmaps != null && hourTensBitmaps.size() > (index % 10)) {
					return (Bitmap) hourTensBitmaps.get(index % 10);
				}
				break;
			case 2:
				// hour digits, least significant digit
				if (hourOnesBitmaps != null && hourOnesBitmaps.size() > (index % 10)) {
					return (Bitmap) hourOnesBitmaps.get(index % 10);
				}
				break;
			case 3:
				// split colon
				if (dotBitmap != null) {
					return dotBitmap;
				}
				break;
			case 4:
				// minute digits, most significant digit
				if (minuteTensBitmaps != null && minuteTensBitmaps.size() > (index % 10)) {
					return (Bitmap) minuteTensBitmaps.get(index % 10);

				}
				break;

			case 5:
				// minute digits, least significant digit
				if (minuteOnesBitmaps != null && minuteOnesBitmaps.size() > (index % 10)) {
					return (Bitmap) minuteOnesBitmaps.get(index % 10);
				}
				break;
			case 6:
				// am/pm
				if (amPmBitmaps != null && amPmBitmaps.size() > (index % 10)) {
					return (Bitmap) amPmBitmaps.get(index % 10);
				}
				break;
		}
		return null;
	}

	/**
	 * Returns 0 wherever getGlyph returns null, so a missing glyph adds no width.
	 */
	private int getGlyphWidth(int index) {
		switch (index / 10) {
			case 0:
				// default digits
				if (defaultDigits != null && defaultDigits.size() > (index % 10)) {
					return ((Integer) defaultDigitWidths.get(index % 10)).intValue();
				}
				break;
			case 1:
				// hour digits, most significant digit
				if (hourTensBitmaps != null && hourTensBitmaps.size() > (index % 10)) {
					return ((Integer) hourTensWidths.get(index % 10)).intValue();
				}
				break;
			case 2:
				// hour digits, least significant digit
				if (hourOnesBitmaps != null && hourOnesBitmaps.size() > (index % 10)) {
					return ((Integer) hourOnesWidths.get(index % 10)).intValue();
				}
				break;
			case 3:
				// split colon
				if (dotBitmap != null) {
					return dotWidth;
				}
				break;
			case 4:
				// minute digits, most significant digit
				if (minuteTensBitmaps != null && minuteTensBitmaps.size() > (index % 10)) {
					return ((Integer) minuteTensWidths.get(index % 10)).intValue();

				}
				break;

			case 5:
				// minute digits, least significant digit
				if (minuteOnesBitmaps != null && minuteOnesBitmaps.size() > (index % 10)) {
					return ((Integer) minuteOnesWidths.get(index % 10)).intValue();
				}
				break;
			case 6:
				// am/pm
				if (amPmBitmaps != null && amPmBitmaps.size() > (index % 10)) {
					return ((Integer) amPmWidths.get(index % 10)).intValue();
				}
				break;
		}
		return 0;
	}

	/**
	 * 指定显示的时间风格
	 * @param style
	 */
	public void setStyle(String style) {
		// An unknown token leaves the style unchanged. In bitmap mode the sets for the style are
		// reloaded on every call, so setStyle must run before setTime or no glyph resolves.
		for (int i = 0; i < styleTokens.length; i++) {
			if (styleTokens[i].equals(style)) {
				this.style = i;
				break;
			}
		}
		if (resPrefix != null && resPrefix.length() >= 1) {
			loadImages(getContext(), resPrefix);
		}
	}

	public void setCompact(boolean isCompactMode) {
		// Only records the mode; bitmap layout and text measurement use it at the next setTime
		// with a changed string, while text-mode drawing reads it at once.
		if (isCompactMode) {
			compactMode = 1;
		} else {
			compactMode = 0;
		}
	}

	/**
	 * 回收控件所占用的资源
	 */
	public void recycle() {
		// Recycles only the fallback digit bitmaps; the per-position sets, separator and am/pm
		// images are not recycled here.
		if (defaultDigits != null) {
			for (Object object : defaultDigits) {
				Bitmap temp = (Bitmap) object;
				if (!temp.isRecycled()) {
					temp.recycle();
				}
			}
			defaultDigits.clear();
			defaultDigits = null;
		}
		if (defaultDigitWidths != null) {
			defaultDigitWidths.clear();
			defaultDigitWidths = null;
		}
		if (glyphIndexes != null) {
			glyphIndexes.clear();
			defaultDigitWidths = null;
		}
		paint = null;
	}
}
