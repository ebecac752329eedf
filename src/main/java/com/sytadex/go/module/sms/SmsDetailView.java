/*
 * Shows inbox messages as text cards laid side by side, one card per page. The constructor starts
 * an SmsInboxQuery, which reports back through onEventsLoaded. That callback stores the list and
 * posts this object, so run rebuilds the cards on the UI thread. onLayout places the cards in a
 * row and records the size that run passes to the scroller. onPageChanged records the current
 * page, and drawOn paints that page onto an outside canvas. Tapping any card opens the messaging
 * app.
 */
package com.sytadex.go.module.sms;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.wp8.util.ActivityLauncher;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.apps.PagedViewGroup;
import com.sytadex.go.module.calendar.SmsQueryCallback;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.CanvasDrawer;
import com.sytadex.utils.components.scroller.PagerScroller;

import java.util.List;

/**
 * 短信模块的内容：收件箱中最新的短信，每页一条，可左右翻页
 */
public class SmsDetailView extends PagedViewGroup implements View.OnClickListener, SmsQueryCallback, Runnable,
		CanvasDrawer {
	private SmsInboxQuery query;
	/**
	 * The last list received; a result that is not a List leaves it unchanged, so run redraws the
	 * previous messages.
	 */
	private List messages;
	private int width;
	private int height;
	/**
	 * The current page, written by onPageChanged and read by drawOn.
	 */
	private int index;

	public SmsDetailView(Context context) {
		super(context);
		query = new SmsInboxQuery(context.getContentResolver(), this);
		query.startInboxQuery();
	}

	@Override
	public void onEventsLoaded(boolean success, Object cookie, Object result) {
		if (result instanceof List) {
			messages = (List) result;
		}
		// 查询结果在工作线程返回，界面在UI线程更新
		post(this);
	}

	@Override
	public void run() {
		removeAllViews();
		// Zero when no list has arrived yet.
		int count = messages == null ? 0 : messages.size();
		for (int i = 0; i < count; i++) {
			SmsMessage msg = (SmsMessage) messages.get(i);
			addView(newCard(msg.getContactName() + "\n" + msg.getBody()));
		}
		if (count == 0) {
			// An empty or missing inbox still gets one placeholder card.
			addView(newCard(getResources().getString(R.string.no_sms)));
		}
		// At least one page, so the placeholder counts: 0 messages gives 1 page, 3 messages give
		// 3.
		scroller.setPageCount(Math.max(count, 1));
		// Passes whether there is more than one card.
		PagerScroller.attach(this, count > 1);
		// Every reload goes back to the first card.
		scroller.setCurrentPage(0);
		// Uses the size recorded by the last onLayout, which is 0 before the first layout.
		scroller.setViewSize(width, height);
		requestLayout();
	}

	private TextView newCard(String text) {
		TextView card = new TextView(getContext());
		card.setText(text);
		card.setTextColor(0xFF3D3D3D);
		card.setTextSize(13.0F);
		// Long messages are cut to three lines, ending in an ellipsis.
		card.setMaxLines(3);
		card.setEllipsize(TextUtils.TruncateAt.END);
		card.setGravity(Gravity.CENTER_VERTICAL);
		card.setPadding(DensityUtil.dipToPx(12.0F), 0, DensityUtil.dipToPx(12.0F), 0);
		card.setOnClickListener(this);
		return card;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.openMessages(getContext());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		width = w;
		height = h;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each card is measured to exactly the view's size, so one card fills one page.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			// Card i starts i widths to the right: with a width of 480, card 2 spans x 960 to
			// 1440.
			getChildAt(i).layout(i * w, 0, (i + 1) * w, h);
		}
	}

	@Override
	public void drawOn(Canvas canvas) {
		// Skips drawing when index points past the current cards, for example after a reload that
		// returned fewer messages.
		if (index < getChildCount()) {
			getChildAt(index).draw(canvas);
		}
	}

	@Override
	public void onPageChanged(int newPage, int oldPage) {
		index = newPage;
	}

	/**
	 * 重新读取收件箱
	 */
	void refresh() {
		query.startInboxQuery();
	}
}
