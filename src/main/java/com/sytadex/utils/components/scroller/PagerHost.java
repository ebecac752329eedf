/*
 * The view side of a PagerScroller: it scrolls and redraws on request, receives drag, scroll, page
 * and settle callbacks, and holds the scroller.
 */
package com.sytadex.utils.components.scroller;

public interface PagerHost {
  void scrollBy(int x, int y);

  void invalidate();

  void postAnimation();

  int getScrollX();

  int getScrollY();

  void onDragEnd();

  void onDragStart();

  void onPageSettled(int pageIndex);

  void onScrollChanged(int newValue, int oldValue);

  void onPageChanged(int newPage, int oldPage);

  PagerScroller getScroller();

  void setScroller(PagerScroller scroller);
}
