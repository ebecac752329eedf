/*
 * Lays out recent-call cells in a row and pages through them horizontally with a PagerScroller.
 * Each cell is as wide as the view is tall, and cellsPerPage cells make a page. A horizontal drag
 * is intercepted and handed to the scroller. refreshCells and addRecord rebuild the children and
 * reset the scroller's page count, current page and view size. addRecord keeps the list at 20 at
 * most, and drawOn paints the current page's cells onto an outside canvas.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.CanvasDrawer;
import com.sytadex.utils.components.scroller.PagerHost;
import com.sytadex.utils.components.scroller.PagerScroller;

import java.util.ArrayList;
import java.util.List;

public class CallRightList extends ViewGroup implements PagerHost, CanvasDrawer {

	private Context context;
	/**
	 * Matches the children one to one, except while the NoCallLogView placeholder is shown.
	 */
	private List records;
	private PagerScroller scroller;

	/**
	 * Taken from the view height in onLayout, so cells are square.
	 */
	private int cellWidth;
	private int layoutWidth;
	private int cellsPerPage;
	private int currentPage;

	public CallRightList(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	// 0: touches go to children, 1: this list is dragging
	private int dragState = 0x00;
	private float downX;
	private float downY;

	public void init(Context context) {
		records = new ArrayList();

		scroller = new PagerScroller(getContext(), this);
		PagerScroller.attach(this, true);
		scroller.setScrollDuration(400);
		scroller.setOvershootLevel(0);

		// E.g. a 720 px screen and 144 px cells give 5 - 1 = 4 cells per page.
		cellsPerPage = DensityUtil.screenWidth / DensityUtil.cellWidth - 1;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		// The fields start at 0, so the first layout always sets the scroller size.
		if (layoutWidth != w || cellWidth != h) {
			layoutWidth = w;
			cellWidth = h;
			scroller.setViewSize(cellWidth * cellsPerPage, cellWidth);
		}

		int count = getChildCount();
		final int childLeft = 0;
		final int childTop = 0;
		int offset = cellWidth;
		// The placeholder fills the whole area instead of one cell.
		if (getChildAt(0) instanceof NoCallLogView) {
			getChildAt(0).layout(childLeft, childTop, childLeft + w,
					childTop + h);
		} else {
			int left = childLeft;
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				// Hidden children take no slot, so later cells move left.
				if (child != null && child.getVisibility() == View.VISIBLE) {
					child.layout(left, childTop, left + offset, childTop + h);
					left += offset;
				}
			}

		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The scroller's flag is reset before each draw of the children.
		scroller.resetFlag();
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scroller != null) {
			scroller.onTouch(ev, ev.getAction());
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		// Once a drag has started, every move goes straight to onTouchEvent.
		if (action == MotionEvent.ACTION_MOVE && dragState != 0x00) {
			return true;
		}

		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			int xdiff = (int) (x - downX);
			int ydiff = (int) (y - downY);
			int absXDiff = Math.abs(xdiff);
			// The horizontal distance must beat both the vertical one and the slop: with a 16 px
			// slop, 30 across and 10 down starts a drag, but 30 across and 40 down does not. A
			// synthetic down starts the scroller's drag from this point.
			if (Math.abs(ydiff) < absXDiff && absXDiff > DensityUtil.touchSlop) {
				dragState = 0x01;
				scroller.onTouch(event, MotionEvent.ACTION_DOWN);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// A down while a scroll is still running is taken at once, so it catches the moving
			// list.
			dragState = scroller.isFinished() ? 0x00 : 0x01;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragState = 0x00;
			break;
		}

		return dragState != 0x00;
	}

	@Override
	public PagerScroller getScroller() {
		return scroller;
	}

	@Override
	public void setScroller(PagerScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (scroller != null) {
			scroller.setViewSize(w, h);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller != null) {
			scroller.computeScroll();
		}
	}

	@Override
	public void onDragStart() {

	}

	@Override
	public void onDragEnd() {

	}

	@Override
	public void postAnimation() {

	}

	@Override
	public void onScrollChanged(int newValue, int oldValue) {

	}

	@Override
	public void onPageChanged(int newPage, int oldPage) {
		currentPage = newPage;
	}

	@Override
	public void onPageSettled(int pageIndex) {

	}

	private int pagesFor(int cellCount) {
		// Exact multiples divide evenly and others round up: with 4 per page, 8 cells give 2 pages
		// and 9 give ceil(9.1 / 4) = 3.
		return ((cellCount % cellsPerPage) == 0) ? (cellCount / cellsPerPage)
				: (int) Math.ceil((cellCount + 0.1) / cellsPerPage);
	}

	protected void setRecords(ArrayList newRecords) {
		records = newRecords;
	}

	protected void refreshCells() {
		removeAllViews();
		// Null or empty records get the placeholder and a single page as wide as the whole layout.
		if (null == records || records.isEmpty()) {
			addView(new NoCallLogView(context));
			scroller.setPageCount(1);
			scroller.setCurrentPage(0);
			scroller.setViewSize(layoutWidth, cellWidth);
		} else {
			int count = records.size();
			for (int i = 0; i < count; i++) {
				CallItem item = new CallItem(context);
				// Each item gets its own fallback bitmap from ThumbnailManager.
				item.bind((CallBean) records.get(i), ThumbnailManager.getInstance(context)
						.nextFallbackBitmap());
				addView(item);
			}
			scroller.setPageCount(pagesFor(count));
			scroller.setCurrentPage(0);
			scroller.setViewSize(cellWidth * cellsPerPage, cellWidth);
		}
	}

	protected void addRecord(CallBean record) {
		if (null != records) {
			// At the limit of 20, the last record and its view are dropped before the new one goes
			// in front, so the count stays 20.
			if (records.size() >= 20 && getChildCount() >= 20) {
				records.remove(records.size() - 1);
				removeViewAt(getChildCount() - 1);
			}

			// The placeholder is removed as soon as a real record arrives.
			if (getChildAt(0) instanceof NoCallLogView) {
				removeViewAt(0);
			}

			records.add(0, record);
			CallItem item = new CallItem(context);
			item.bind(record, ThumbnailManager.getInstance(context)
					.nextFallbackBitmap());
			addView(item, 0);
		}
		// Runs even when records is null, sizing pages from the current children.
		scroller.setPageCount(pagesFor(getChildCount()));
		scroller.setCurrentPage(0);
		scroller.setViewSize(cellWidth * cellsPerPage, cellWidth);
	}

	@Override
	public void drawOn(Canvas canvas) {
		// Draws cellsPerPage + 1 cells starting at currentPage * cellsPerPage; with 4 per page,
		// page 1 draws positions 4 to 8 where they exist. Each cell is shifted into its slot and
		// shifted back afterwards.
		final int cellStart = currentPage * cellsPerPage;
		int count = getChildCount();
		for (int i = 0; i <= cellsPerPage; i++) {
			int position = cellStart + i;
			if (position < count) {
				View v = getChildAt(position);
				canvas.translate(cellWidth * i, 0);
				v.draw(canvas);
				canvas.translate(-cellWidth * i, 0);
			}
		}
	}
}
