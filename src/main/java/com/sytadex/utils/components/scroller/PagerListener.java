/*
 * Receives PagerScroller's attach, detach, resize and scroll-finished calls, and supplies a page
 * count.
 */
package com.sytadex.utils.components.scroller;

public interface PagerListener {
  void onScrollFinished();

  void attachHost(PagerHost host);

  void detach();

  int getPageCount();

  void onSizeChanged(int viewWidth, int viewHeight, int orientation);
}
