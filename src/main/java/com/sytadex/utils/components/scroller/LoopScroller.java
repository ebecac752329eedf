/*
 * Wraps paging so that the last page leads back to the first. Positions are folded into one pass
 * over the pages, and targets take the shorter way round. Drags are not clamped when there are two
 * or more pages.
 */
package com.sytadex.utils.components.scroller;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

class LoopScroller extends PagerScroller {
  boolean hasPaint = true;

  public LoopScroller(Context context, PagerHost host, MotionVelocityTracker tracker) {
    super(context, host, tracker);
    customScroll = true;
  }

  public LoopScroller(Context context, PagerHost host) {
    this(context, host, null);
  }

  /**
   * Ignores the argument and always allows half a page of slack on each side. Example: pageSize
   * 100 and three pages give limits of -50 to 250.
   */
  @Override public void setPageOffset(float pageOffset) {
    if (pageRange <= 0 || this.pageOffset == 0.5f) return;
    stop();
    this.pageOffset = 0.5f;
    minScroll = -pageSize / 2;
    maxScroll = minScroll + pageRange;
    invPageRange = maxScroll > minScroll ? 1.0f / (float) (maxScroll - minScroll) : 0;
    setPosition(getPageIndex() * pageSize);
  }

  @Override protected void setPosition(int newPos) {
    int wrapped = clampOffset(newPos);
    // keep the snap target in the same wrapped frame as the position
    if (state == SCROLL_SNAPPING) targetPos += wrapped - newPos;
    super.setPosition(wrapped);
  }

  /**
   * A position that rounds to a page outside 0 to pageCount - 1 counts as page 0. Example: with
   * pageSize 100 and three pages, 260 rounds to page 3 and becomes page 0.
   */
  @Override protected int pageForPos(int pos) {
    int page = super.pageForPos(pos);
    if (page < 0 || page >= pageCount) page = 0;
    return page;
  }

  @Override protected int clampDelta(int delta) {
    return pageCount < 2 ? super.clampDelta(delta) : delta;
  }

  /**
   * Without loopEnabled, a position at or past either limit shifts by one pageRange. With
   * loopEnabled, the same applies.
   */
  int clampOffset(int offset) {
    if (loopEnabled) {
      if (offset <= minScroll) offset += pageRange;
      else if (offset >= maxScroll) offset -= pageRange;
    } else {
      if (offset <= minScroll) offset += pageRange;
      else if (offset >= maxScroll) offset -= pageRange;
    }
    return offset;
  }

  @Override protected boolean scrollToPage(int page, int duration) {
    return animateScroll(page, duration, interpolator);
  }

  /**
   * Leaves -1 or pageCount as valid targets, which setPosition later folds back into range.
   */
  @Override protected int clampPage(int pageIndex) {
    return pageIndex;
  }

  @Override public boolean animateScroll(int pageIndex, int duration, Interpolator interpolator) {
    // Goes the other way round when that path is shorter. Example: on page 0 of five, a target of
    // 4 becomes -1.
    if (pageIndex > currentPage && (pageIndex - currentPage) * 2 > pageCount) pageIndex -= pageCount;
    else if (pageIndex < currentPage && (currentPage - pageIndex) * 2 > pageCount) pageIndex += pageCount;
    return super.animateScroll(pageIndex, duration, interpolator);
  }

  @Override public int getPageIndex() {
    return wrap(pageIndex, pageCount);
  }

  @Override public boolean isOutOfRange() {
    return pageCount < 2 ? super.isOutOfRange() : false;
  }

  @Override public void setPageDrawable(Drawable drawable) {
    super.setPageDrawable(drawable);
    if (pageBitmap != null) {
      paint = new Paint();
      hasPaint = true;
    } else {
      paint = null;
      hasPaint = false;
    }
  }

  /**
   * Corrects by only one period: -1 becomes size - 1, and size becomes 0.
   */
  static final int wrap(int position, int size) {
    if (position < 0) position += size;
    else if (position >= size) position -= size;
    return position;
  }
}
