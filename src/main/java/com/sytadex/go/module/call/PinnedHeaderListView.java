/*
 * Draws one header view over the top of the list. The header is not a list child: the list
 * measures it in onMeasure, places it in onLayout and draws it in dispatchDraw.
 * configureHeaderView asks the adapter for the state of the first visible row, then places and
 * fades the header to match. The adapter set through setAdapter must implement CellLayoutCallback.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the first visible section pinned at its top; the next
 * section's header pushes it up. The adapter tells the header state through CellLayoutCallback:
 * getPinnedHeaderState gives 0 (no header), 1 (header shown) or 2 (header pushed), configurePinnedHeader binds it.
 */
public class PinnedHeaderListView extends ListView {
	private CellLayoutCallback callback;
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			// The fading edge is turned off once a header is set.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement CellLayoutCallback makes this cast throw
		// ClassCastException.
		callback = (CellLayoutCallback) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// Measured with the list's own specs because the header is not a child.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			// The header is re-checked after every layout, not only when the list scrolls.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (headerView == null || callback == null) {
			return;
		}
		switch (callback.getPinnedHeaderState(position)) {
		case 1:
			callback.configurePinnedHeader(headerView, position, 255);
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case 2:
			View first = getChildAt(0);
			if (first == null) {
				break;
			}
			int bottom = first.getBottom();
			// The header slides up by the overlap; with a header height of 40 and a first row
			// ending at 25, y = -15 and the header spans -15 to 25.
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			// Alpha shrinks with the part still visible: 255 × 25 / 40 = 159 in that example;
			// Math.max avoids dividing by zero before the first measure.
			callback.configurePinnedHeader(headerView, position, 255 * (headerHeight + y) / Math.max(headerHeight, 1));
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		default:
			headerVisible = false;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so that it sits on top of them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
