/*
 * A horizontal row of call shortcut cells, built from BlendResult beans, whose total width is
 * tracked in totalWidth by the addView and removeView overrides. Items with mode 769 are the add
 * button. The until-dismissed tip cell (mode 770) sits at index 1, and its text is painted over
 * the children in dispatchDraw. A long click on a contact cell (id 771) enters edit mode. Edit
 * mode registers this view with the drag and scroll managers, and scroll or back key events take
 * it out again. Clicks and deletions are reported through the Handler given by setHandler, which
 * must be set before any click.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.launcher.superwidget.data.SettingsManager;
import com.sytadex.go.launcher.superwidget.manager.ScrollDispatcher;
import com.sytadex.go.launcher.superwidget.manager.KeyEventHandler;
import com.sytadex.go.launcher.superwidget.manager.SuperWidgetManager;
import com.sytadex.go.launcher.superwidget.manager.ScrollListener;
import com.sytadex.go.launcher.superwidget.wp8.util.ActivityLauncher;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseSettingView;
import com.sytadex.utils.components.SlideDemoView;
import com.sytadex.utils.components.blend.BlendResult;

import java.util.List;

public class CallSettingView extends BaseSettingView implements View.OnLongClickListener, ScrollListener, KeyEventHandler, SimpleClickListener {
	private Handler handler;

	private CallCellSettingItem addButtonItem;

	private CallCellSettingItem tipItem;

	private SlideDemoView slideDemoView;

	private Paint textPaint;

	private int tipTextSize = DensityUtil.spToPx(12.0F);

	/**
	 * Read from SettingsManager at init; once set by insertItem it is saved, so the tip never
	 * returns.
	 */
	private boolean tipDismissed;

	private int tipTextColor = 0xFF737373;

	private int tipWidthPadding = DensityUtil.dpToPx(6.0F);

	private String firstAddTip;

	private int tipX;

	private int tipY;

	private SuperWidgetManager dragManager;
	private ScrollDispatcher guideManager;

	private com.sytadex.go.launcher.superwidget.data.SettingsManager callSettings;

	/**
	 * 0 is normal mode and 1 is edit mode; only onLongClick sets 1, and only exitEditMode sets it
	 * back to 0.
	 */
	private int editMode;

	private int itemCount;

	private Vibrator vibrator;

	public CallSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CallSettingView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}

	public CallSettingView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// After the children are drawn, the tip text is painted over the row with the shared
		// paint. Size and colour are switched only when they differ and are restored afterwards,
		// so other users of textPaint keep their settings.
		if (tipDismissed) {
			return;
		}

		float ts = textPaint.getTextSize();
		if (ts != tipTextSize) {
			textPaint.setTextSize(tipTextSize);
		}
		int color = textPaint.getColor();
		if (color != tipTextColor) {
			textPaint.setColor(tipTextColor);
		}
		canvas.drawText(firstAddTip, tipX, tipY, textPaint);
		if (ts != tipTextSize) {
			textPaint.setTextSize(ts);
		}
		if (color != tipTextColor) {
			textPaint.setColor(color);
		}
	}

	private void init(Context context) {
		dragManager = SuperWidgetManager.getInstance();
		guideManager = ScrollDispatcher.getInstance();
		vibrator = (Vibrator) getContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		callSettings = SettingsManager.getInstance(getContext());

		tipDismissed = callSettings.isAddTipDismissed();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(tipTextSize);
		firstAddTip = getResources().getString(R.string.first_add_tip);
	}

	protected void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void setItems(List items) {
		// Null or empty input leaves the view unchanged, including no tip and no tip position.
		if (items == null || items.size() <= 0) {
			return;
		}
		itemCount = items.size();
		Context context = getContext();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth,
				itemHeight);
		for (Object objBean : items) {
			CallCellSettingItem item = new CallCellSettingItem(context);
			BlendResult bean = (BlendResult) objBean;
			item.cellWidth = itemWidth;
			item.cellHeight = itemHeight;
			item.setLayoutParams(lp);
			item.setInfo(bean);
			item.setHintDrawable(getResources().getDrawable(
					R.drawable.call_setting_item_selected));
			// The cell built from the add-button bean is kept so that it and the tip cell can be
			// linked below.
			if (bean.mode == 769) {
				this.addButtonItem = item;
			}

			item.setLabel(bean.label);
			item.setTag(bean.tag);
			item.setClickable(true);
			item.setOnClickListener(this);
			item.setReleaseListener(this);
			item.setOnLongClickListener(this);
			addView(item);
		}
		// The addView overrides have already summed the cell widths; this resets the sum to
		// exactly itemCount * itemWidth before the tip cell's width is added by its own addView.
		totalWidth = itemWidth * itemCount;
		totalHeight = itemHeight;
		if (!tipDismissed) {
			BlendResult bean = new BlendResult();
			bean.mode = 770;
			CallCellSettingItem item = new CallCellSettingItem(context);
			// calculate width according to text length
			textPaint.setTextSize(tipTextSize);
			if (null == firstAddTip) {
				firstAddTip= " ";
			}
			// The tip cell is as wide as its text minus the padding; e.g. text measuring 200px
			// with a 12px padding (6dp at density 2) gives a 188px cell.
			int w = (int) textPaint.measureText(firstAddTip);
			item.cellWidth = w - tipWidthPadding;
			item.cellHeight = itemHeight;
			item.setLayoutParams(new ViewGroup.LayoutParams(item.cellWidth,
					itemHeight));
			item.setInfo(bean);
			item.setTag(bean.tag);
			item.setClickable(true);
			item.setOnClickListener(this);
			item.setHintDrawable(getResources().getDrawable(
					R.drawable.call_setting_item_selected));

			// Index 1 puts the tip directly after the first cell, which is where insertItem places
			// new contacts when it does not replace.
			addView(item, 1);
			tipItem = item;
			tipItem.setTouchListener(addButtonItem);
			if (addButtonItem != null) {
				addButtonItem.setTouchListener(tipItem);
			}

			// The slide demo is shown only until the scroll guide is marked done; registering with
			// guideManager is what lets onScroll remove it.
			if (!callSettings.isSlideGuideDone()) {
				slideDemoView = new SlideDemoView(getContext());

				slideDemoView.setId(65535);
				item.addView(slideDemoView);
				guideManager.addListener(this);
			}
		}

		tipX = DensityUtil.dpToPx(54.0F);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Baseline that roughly centres the text vertically: e.g. itemHeight 100 and text height
		// 20 give (20 - 4 + 100) / 2 = 58.
		tipY = ((int) Math.ceil(fm.descent - fm.ascent) - 4 + itemHeight) / 2;
	}

	public void insertItem(BlendResult bean, boolean replace) {
		Context context = getContext();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth,
				itemHeight);
		CallCellSettingItem item = new CallCellSettingItem(context);
		item.cellWidth = itemWidth;
		item.cellHeight = itemHeight;
		item.setLayoutParams(lp);
		item.setInfo(bean);
		item.setHintDrawable(getResources().getDrawable(
				R.drawable.call_setting_item_selected));
		item.setLabel(bean.label);
		item.setTag(bean.tag);
		item.setClickable(true);
		item.setReleaseListener(this);
		item.setOnClickListener(this);
		item.setOnLongClickListener(this);
		// replace swaps out the first child for the new cell; otherwise the cell goes at index 1,
		// right after the first child.
		if (replace) {
			removeViewAt(0);
			addView(item, 0);
		} else {
			addView(item, 1);
		}
		// The first inserted contact permanently dismisses the tip: the links between tip and add
		// button are cleared, the tip cell is removed and the flag is saved in the settings.
		if (!tipDismissed) {
			tipDismissed = true;
			tipItem.setTouchListener(null);
			if (addButtonItem != null) {
				addButtonItem.setTouchListener(null);
			}

			removeView(tipItem);
			callSettings.setAddTipDismissed(tipDismissed);
		}
		requestLayout();
	}

	@Override
	public void addView(View child) {
		// CallCellSettingItem children add their own cellWidth, so the narrower tip cell counts
		// with its real width; any other view counts as one standard item.
		if (child instanceof CallCellSettingItem) {
			totalWidth += ((CallCellSettingItem) child).cellWidth;
		} else {
			totalWidth += getItemWidth();
		}
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		if (child instanceof CallCellSettingItem) {
			totalWidth += ((CallCellSettingItem) child).cellWidth;
		} else {
			totalWidth += getItemWidth();
		}
		super.addView(child, index);
	}

	@Override
	public void removeView(View view) {
		// Subtracts the child's current laid-out width, not its cellWidth, so the total only
		// matches what addView added once the child has been laid out.
		totalWidth -= view.getWidth();
		super.removeView(view);
	}

	@Override
	public void removeViewAt(int index) {
		totalWidth -= getChildAt(index).getWidth();
		super.removeViewAt(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 769:
		case 770:
			// The add button and the tip both ask the handler (message 106) to start adding a
			// contact, but in edit mode a click only leaves edit mode.
			if (CallSettingView.this.editMode == 0) {
				Message msg = handler.obtainMessage();
				msg.what = 106;
				handler.sendMessage(msg);
			} else {
				exitEditMode();
			}
			break;
		case 771:
			if (editMode == 0) {
				// Contact cells carry their ContactRecord as the tag; dialing is disabled while
				// editing.
				ContactRecord contact = (ContactRecord) v.getTag();
				ActivityLauncher.dialNumber(getContext(), contact.number);
			}
			break;
		}
	}

	private void updateEditState(int mode) {
		if (mode == 0) {
			// Only leaving edit mode touches the drag manager here; onLongClick enables it itself
			// before calling this.
			dragManager.setEnabled(false);
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child is cast, so only CallCellSettingItem children may be added to this view.
			CallCellSettingItem item = (CallCellSettingItem) getChildAt(i);
			if (item.getId() == 771) {
				item.setMode(mode);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() != 771) {
			return false;
		}

		// Edit mode is entered only once; further long clicks still return true, so they are
		// consumed without a second vibration.
		if (editMode != 1) {
			dragManager.addListener(this);
			guideManager.addListener(this);
			editMode = 1;
			dragManager.setEnabled(true);
			updateEditState(1);
			vibrator.vibrate(40L);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (editMode == 1) {
				exitEditMode();
				this.invalidate();
			}
			break;
		}
		// All key presses are reported as handled, not just back.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onDeleteClick(View v) {
		removeView(v);
		// After a deletion, an add button is put back at the front if the first cell is not one.
		if (((CallCellSettingItem) getChildAt(0)).getId() != 769) {
			addAddButton();
		}
		ContactRecord contact = (ContactRecord) v.getTag();
		// Message 105 tells the handler which contact was removed, using the deleted cell's tag.
		Message msg = CallSettingView.this.handler.obtainMessage();
		msg.what = 105;
		msg.obj = contact;
		CallSettingView.this.handler.sendMessage(msg);
		exitEditMode();
	}

	private void addAddButton() {
		BlendResult bean = new BlendResult();
		bean.mode = 769;
		bean.tag = null;
		bean.drawable = getContext().getResources().getDrawable(R.drawable.add);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth,
				itemHeight);
		CallCellSettingItem item = new CallCellSettingItem(getContext());
		item.cellWidth = itemWidth;
		item.cellHeight = itemHeight;
		item.setLayoutParams(lp);
		item.setInfo(bean);
		item.setTag(bean.tag);
		item.setClickable(true);
		item.setReleaseListener(this);
		item.setOnClickListener(this);
		item.setOnLongClickListener(this);
		addView(item, 0);
	}

	private void exitEditMode() {
		// Does nothing when already in normal mode, so it can be called from clicks, back key and
		// scrolls alike.
		if (editMode != 0) {
			editMode = 0;
			updateEditState(0);
			dragManager.removeListener(this);
			guideManager.removeListener(this);
		}
	}

	@Override
	public void onScroll(View draggedView, float x, float y) {
		if (draggedView == null) {
			return;
		}
		int left = getLeft();
		int right = getRight();
		int top = getTop();
		int bottom = getBottom();
		ViewGroup p = (ViewGroup) getParent();
		// Walks up the parents until draggedView, offsetting the bounds by each ancestor's left
		// and top (getRight() - getWidth() is the left). E.g. a view spanning 10..110 inside a
		// parent at left 20 becomes 30..130 in draggedView's space.
		while (p != null && p != draggedView) {
			left += p.getLeft();
			right += p.getRight() - p.getWidth();
			top += p.getTop();
			bottom += p.getBottom() - p.getHeight();
			p = (ViewGroup) p.getParent();
		}

		// Any drag point outside this view's bounds ends edit mode.
		if (x < left || x > right || y < top || y > bottom) {
			exitEditMode();
		}

		// Once the drag reaches above five rows plus the top offset, the slide demo is removed,
		// the container refreshes after 500 ms and the guide is saved as done. The field is
		// cleared in every case so this runs only once.
		if (y < DensityUtil.rowHeight * 5 + DensityUtil.topOffset
				&& slideDemoView != null) {
			if (tipItem != null) {
				tipItem.removeView(slideDemoView);

				if (this.getParent() instanceof BaseContainer) {
					((BaseContainer) this.getParent()).refreshDelayed(500L);
				}

				guideManager.removeListener(this);
				callSettings.setSlideGuideDone(true);
			}
			slideDemoView = null;
		}
	}
}
