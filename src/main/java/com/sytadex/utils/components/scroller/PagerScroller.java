/*
 * Drives paged scrolling for a PagerHost. Positions are pixel offsets along one axis, and
 * setPosition turns every change into host.scrollBy plus scroll and page-change callbacks.
 * Dragging moves a target through applyDelta. On release, a fling or the nearest page is chosen
 * and animated by animateScroll through BaseScroller's frame loop. Layout values form a chain in
 * which each step forces the next to recompute: setViewSize sets pageSize, setPageCount sets
 * pageRange, and setPageOffset sets the scroll limits.
 */
package com.sytadex.utils.components.scroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public class PagerScroller extends BaseScroller {
  protected int viewWidth;
  protected int viewHeight;
  protected int pageWidth;
  protected int pageHeight;
  /**
   * Starts at 1 so that pageForPos never divides by zero before setViewSize sets a real page size.
   */
  protected int pageSize = 1;

  protected int pageTop;

  protected int pageRange;
  protected int padding;

  /**
   * Scroll limits set by setPageOffset; clampDelta keeps drags past either end within them.
   */
  protected int minScroll;
  protected int maxScroll;
  protected int pageIndex;
  protected int startPage;
  protected int currentPage;
  protected int prevPos;
  protected int pageCount = 1;
  protected int lastPagePos;
  /**
   * Fraction of a page the view may overscroll past either end, kept within 0 to 0.5.
   */
  protected float pageOffset = 0;

  protected int touchX;
  protected int touchY;
  protected int downX;
  protected int downY;
  protected PagerListener listener;
  protected boolean overscrolled;

  protected Interpolator interpolator;
  protected Interpolator activeInterpolator;
  protected MotionVelocityTracker tracker;
  protected int velocity;

  protected int velocityX;
  protected int velocityY;

  protected int dragAnchorPos;
  protected int lastPos;
  protected int downPos;
  protected PagerHost host;
  protected int scrollDuration = 1000;
  protected int snapDuration = 500;
  protected boolean loopEnabled;
  /**
   * Holds 1 / pageRange, not one over a page width.
   */
  protected float invPageWidth;
  protected boolean customScroll;
  protected int lastOvershootCount;

  boolean drawEnabled = true;
  boolean pageEnabled = true;
  protected boolean overrideDrag;
  private float density = 1;
  protected int overshootLevel = 49;
  protected Bitmap pageBitmap;
  protected Paint paint;

  protected Drawable drawable;
  protected float invPageRange;
  protected float invPageCount;

  public PagerScroller(Context context, PagerHost host, MotionVelocityTracker tracker) {
    super(context);
    assert host != null;
    interpolator = BaseScroller.overshootInterpolator;
    activeInterpolator = interpolator;
    this.host = host;
    this.tracker = tracker == null ? new MotionVelocityTracker() : tracker;
  }

  public PagerScroller(Context context, PagerHost host) {
    this(context, host, null);
  }

  public void setLoopEnabled(boolean loop) {
    loopEnabled = loop;
  }

  /**
   * Stops any running animation first so that it lands on its target. Sizes that are unchanged or
   * not positive leave the layout alone.
   */
  public void setViewSize(int width, int height) {
    stop();
    if (viewWidth != width || viewHeight != height) if (width > 0 && height > 0) {
      viewWidth = width;
      viewHeight = height;
      updateLayout();
      recalcPositions();
    }
  }

  /**
   * Moves the host scroll back to zero along the active axis, then replays setPageCount. pageCount
   * is set to -1 first because setPageCount returns early when the count is unchanged.
   */
  protected void recalcPositions() {
    currentPos = 0;
    if (orientation == 0) {
      pageSize = viewWidth;
      host.scrollBy(- host.getScrollX(), 0);
    } else {
      pageSize = viewHeight;
      host.scrollBy(0,  -host.getScrollY());
    }
    if (listener != null) listener.onSizeChanged(viewWidth, viewHeight, orientation);
    int pages = pageCount;
    pageCount = -1;
    setPageCount(pages);
  }

  /**
   * A level equal to overshootLevel is capped by the listener's page count, but only when
   * pageEnabled is set. Example: level 49 with 3 pages gives a count of 3. A count of zero or less
   * restores the default interpolator, and the interpolator is rebuilt only when the count
   * changes.
   */
  public void updateOvershoot(int vlevel) {
    if (pageEnabled || vlevel == overshootLevel) {
      int count = pageEnabled && vlevel == overshootLevel && listener != null ? Math.min(vlevel, listener.getPageCount()) : vlevel;
      count = Math.min(count, overshootLevel);
      if (lastOvershootCount != count) {
        lastOvershootCount = count;
        if (count <= 0) {
          setInterpolator(overshootInterpolator);
        } else {
          float overshootTension = overshootForLevel(count);
          setInterpolator(new OvershootInterpolator(overshootTension));
        }
      }
    }
  }

  /**
   * Counts of zero or less are ignored. pageOffset is set to -1 so that setPageOffset, which
   * returns early when the offset is unchanged, recomputes the limits.
   */
  public void setPageCount(int pages) {
    if (pageCount == pages) return;
    stop();
    if (pages > 0) {
      pageCount = pages;
      pageIndex = clampPage(pageIndex);
      invPageCount = pageCount > 0 ? 1f / (float) pageCount : 0;
      lastPagePos = (pageCount - 1) * pageSize;
      pageRange = pageCount * pageSize;
      invPageWidth = pageRange > 0 ? 1f / (float) pageRange : 0;
      float offset = pageOffset;
      pageOffset = -1;
      setPageOffset(offset);
    }
  }

  /**
   * Each limit is capped at half a page past the first or last page. Example: pageSize 100, three
   * pages and offset 0.2 give lastPagePos 200, minScroll -20 and maxScroll 220. The view then
   * jumps to the current page without animation.
   */
  public void setPageOffset(float offset) {
    stop();
    if (pageOffset == offset) return;
    pageOffset = Math.max(0, Math.min(offset, 0.5f));
    minScroll = Math.max(- (int) (pageSize * offset), - pageSize / 2);
    maxScroll = Math.min(lastPagePos + (int) (pageSize * offset), lastPagePos + pageSize / 2 - 1);
    maxScroll = Math.max(minScroll, maxScroll);
    invPageRange = maxScroll > minScroll ? 1.0f / (float) (maxScroll - minScroll) : 0;
    setPosition(getPageIndex() * pageSize);
  }

  /**
   * Every real change scrolls the host by the difference, so currentPos must track the host's
   * scroll. An unchanged position only asks for a redraw.
   */
  @Override protected void setPosition(int newPos) {
    prevPos = currentPos;
    currentPos = newPos;
    if (currentPos != prevPos) {
      if (orientation == 0) {
        host.scrollBy(currentPos - prevPos, 0);
      } else {
        host.scrollBy(0, currentPos - prevPos);
      }
      host.onScrollChanged(currentPos, prevPos);
      int prevPage = currentPage;
      currentPage = pageForPos(currentPos);
      if (currentPage != prevPage) host.onPageChanged(currentPage, prevPage);
    } else {
      super.setPosition(newPos);
    }
  }

  public void setInterpolator(Interpolator interpolator) {
    activeInterpolator = interpolator == null ? overshootInterpolator : interpolator;
    this.interpolator = activeInterpolator;
  }

  public void setScrollDuration(int duration) {
    scrollDuration = Math.max(1, duration);
  }

  public void setPageListener(PagerListener l) {
    PagerListener old = listener;
    listener = l;
    if (old != listener && old != null) old.detach();
    if (listener != null) listener.attachHost(host);
  }

  /**
   * Jumps without animation. At page 0 and position 0 there is nothing to scroll, so only the
   * page-change callback is raised.
   */
  public void setCurrentPage(int index) {
    stop();
    pageIndex = index;
    if (pageIndex == 0 && currentPos == 0) {
      int curPage = currentPage;
      currentPage = 0;
      if (currentPage != curPage) host.onPageChanged(currentPage, curPage);
    } else {
      setPosition(pageIndex * pageSize);
    }
  }

  /**
   * If the view is already past either end, or the page lies outside 0 to pageCount - 1, the view
   * springs back to the nearest end page. It then uses the fling curve and snapDuration instead of
   * the caller's values.
   */
  protected boolean scrollToPage(int index, int duration) {
    Interpolator currentInterp = interpolator;
    if (currentPos < 0 || index < 0) {
      index = 0;
      duration = snapDuration;
      currentInterp = flingInterpolator;
    } else if (currentPos >= lastPagePos || index >= pageCount) {
      index = pageCount - 1;
      duration = snapDuration;
      currentInterp = flingInterpolator;
    }
    return animateScroll(index, duration, currentInterp);
  }

  protected int clampPage(int index) {
    return Math.max(0, Math.min(index, pageCount - 1));
  }

  /**
   * Returns false only when no distance or spring ease is left and the scroller was already idle;
   * a busy scroller is settled at once instead. A pending release velocity may shorten the
   * duration, and the velocity is consumed.
   */
  protected boolean animateScroll(int index, int duration, Interpolator interpolator) {
    boolean computed = true;
    activeInterpolator = interpolator != null ? interpolator : overshootInterpolator;
    pageIndex = clampPage(index);
    int delta = pageIndex * pageSize - currentPos;
    if (delta == 0 && getEaseOut() == 0.0f) {
      int prevState = state;
      if (state != SCROLL_IDLE) {
        state = SCROLL_IDLE;
        host.onPageSettled(getPageIndex());
      }
      if (prevState == SCROLL_IDLE) computed = false;
    } else {
      if (velocity != 0 && activeInterpolator != flingInterpolator) {
        duration = Math.min(duration, computeDuration(delta, velocity));
        velocity = 0;
      }
      startScroll(currentPos, delta, duration);
      host.postAnimation();
    }
    return computed;
  }

  public final Interpolator getInterpolator() {
    return interpolator;
  }

  public final int getCurrentPage() {
    return currentPage;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  /**
   * Rounds to the nearest page using truncating division. Example with pageSize 100: 149 gives
   * page 1, 150 gives page 2, and -60 gives page 0.
   */
  protected int pageForPos(int pos) {
    return (pos + pageSize / 2) / pageSize;
  }

  public boolean isCustomScroll() {
    return customScroll;
  }

  /**
   * deltaPos is positive when the finger moves toward smaller coordinates, which advances the
   * scroll position.
   */
  @Override public boolean onTouch(MotionEvent event, int action) {
    touchX = (int) (event.getX());
    touchY = (int) (event.getY());
    int pos = orientation == 0 ? touchX : touchY;
    int deltaPos = lastPos - pos;
    boolean handled = false;
    lastPos = pos;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // The slop applies only when the event's own masked action matches the action passed in;
        // otherwise dragging starts with no threshold.
        pressSlop = ((event.getAction() & MotionEvent.ACTION_MASK)
                     == action) ? touchSlop : 0;
        tracker.addMovement(event);
        handled = true;
        dragAnchorPos = lastPos;
        downX = touchX;
        downY = touchY;
        downPos = currentPos;
        startPage = currentPage;
        if (state == SCROLL_ANIMATING) {
          state = SCROLL_DRAGGING;
          host.onDragStart();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        tracker.addMovement(event);
        handled = true;
        tracker.computeVelocity(1000, maxFlingVelocity);
        velocityX = (int) tracker.getXVelocity();
        velocityY = (int) tracker.getYVelocity();
        velocity = (orientation == 0 ? velocityX : velocityY);
        tracker.clear();
        if (state == SCROLL_DRAGGING) {
          startFling();
          host.onDragEnd();
        }
        // A positive velocity above the threshold goes back a page and a negative one goes
        // forward, but only if the finger ended on the matching side of the drag start. Otherwise
        // the nearest page is chosen.
        if (velocity > minFlingVelocity && dragAnchorPos <= pos) {
          // previous
          scrollToPage(startPage - 1, scrollDuration);
        } else if (velocity < - minFlingVelocity && dragAnchorPos >= pos) {
          // next
          scrollToPage(startPage + 1, scrollDuration);
        } else {
          // Gives animateScroll a velocity so that computeDuration can shorten the snap to the
          // nearest page.
          velocity = minFlingVelocity;
          handled = scrollToPage(pageForPos(currentPos), scrollDuration);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        tracker.addMovement(event);
        handled = true;
        if (state != SCROLL_SNAPPING) {
          // Dragging begins, in the snapping state, once the finger has moved pressSlop from the
          // last anchor.
          if (Math.abs(lastPos - dragAnchorPos) >= pressSlop) {
            dragAnchorPos = lastPos;
            downX = touchX;
            downY = touchY;
            startFling();
            host.onDragStart();
          }
        }
        if (state == SCROLL_SNAPPING) applyDelta(deltaPos);
        break;
    }
    return handled;
  }

  /**
   * Beyond either end, the drag is halved and held within minScroll and maxScroll. Example:
   * currentPos 210, maxScroll 220 and delta 30 give min(15, 10) = 10.
   */
  protected int clampDelta(int delta) {
    delta = Math.max(minScroll - currentPos, Math.min(delta / 2, maxScroll - currentPos));
    return delta;
  }

  @Override public void applyDelta(int delta) {
    int newPos = currentPos + delta;
    // Clamping applies only when the new position falls below 0 or at or past the last page.
    if (newPos < 0 || newPos >= lastPagePos) delta = clampDelta(delta);
    if (delta != 0) super.applyDelta(delta);
  }

  @Override protected void onInvalidate() {
    host.invalidate();
  }

  @Override protected void onAnimate(float interpolated) {
    float v = activeInterpolator.getInterpolation(interpolated);
    // The final frame uses targetPos exactly, so rounding cannot leave the view off the page.
    // overscrolled is set only while the curve exceeds 1.
    int pos = isDurationOver() ? targetPos : startPos + Math.round(distance * v);
    overscrolled = !isDurationOver() && v > 1;
    setPosition(pos);
    // When the loop has gone idle, the host always gets onPageSettled. The listener gets
    // onScrollFinished unless isOutOfRange holds.
    if (isFinished()) {
      if (!isOutOfRange() && listener != null) listener.onScrollFinished();
      host.onPageSettled(getPageIndex());
    }
  }

  /**
   * Stopping an animation jumps straight to its target through onAnimate.
   */
  @Override public void stop() {
    if (state == SCROLL_ANIMATING) {
      super.stop();
      onAnimate(1.0f);
    }
  }

  /**
   * Tests the position before the last move, not the current one.
   */
  public boolean isOutOfRange() {
    return prevPos < 0 || prevPos >= lastPagePos;
  }

  /**
   * A BitmapDrawable's bitmap size replaces the intrinsic size. A null drawable clears the bitmap
   * and keeps the old page size.
   */
  public void setPageDrawable(Drawable drawable) {
    this.drawable = drawable;
    pageBitmap = null;
    if (this.drawable != null) {
      pageWidth = this.drawable.getIntrinsicWidth();
      pageHeight = this.drawable.getIntrinsicHeight();
      this.drawable.setBounds(0, 0, pageWidth, pageHeight);
      if (this.drawable instanceof BitmapDrawable) {
        pageBitmap = ((BitmapDrawable) this.drawable).getBitmap();
        pageWidth = pageBitmap.getWidth();
        pageHeight = pageBitmap.getHeight();
      }
      updateLayout();
    }
  }

  public void setDrawEnabled(Boolean drawEnabled) {
    this.drawEnabled = drawEnabled;
  }

  protected void updateLayout() {
    // Example: padding 0, pageHeight 300, viewHeight 200 and density 1 give pageTop 50.
    pageTop = (int) ((padding + pageHeight - viewHeight / density) / 2);
  }

  public void setOvershootLevel(int level) {
    overshootLevel = Math.max(0, Math.min(level, 49));
    updateOvershoot(overshootLevel);
  }

  public void setOverrideDrag(boolean overrideDrag) {
    this.overrideDrag = overrideDrag;
  }

  void release() {
  }

  /**
   * The interpolator's value at 1e-6, times 1e6, approximates its starting slope, so the duration
   * in ms is slope × |delta| × 1000 / |velocity|. Example: slope 1, delta 300 and velocity 1500
   * give 200 ms.
   */
  protected int computeDuration(int delta, int velocity) {
    return (int) Math.abs(activeInterpolator.getInterpolation(.000001f) * 1000000f * delta * 1000f / velocity);
  }

  public static void attach(PagerHost host, boolean loop) {
    if (host == null) return;
    PagerScroller oldScroller = host.getScroller();
    // A new scroller is built only when none exists or the looping kind differs; isCustomScroll is
    // true only for LoopScroller. A null context makes BaseScroller use the unscaled
    // ViewConfiguration values.
    if (oldScroller == null || oldScroller.isCustomScroll() != loop) {
      PagerScroller newScroller = loop ? new LoopScroller(null, host) : new PagerScroller(null, host);
      host.setScroller(newScroller);
      if (oldScroller != null) {
        copyState(oldScroller, newScroller);
        oldScroller.release();
      }
    }
  }

  /**
   * pageCount, pageOffset, padding and orientation are copied raw before setViewSize, whose
   * recalcPositions replays the layout chain from them. setViewSize acts only if the old size is
   * positive, since the new scroller starts at 0 by 0.
   */
  private static void copyState(PagerScroller oldScroller, PagerScroller newScroller) {
    newScroller.pageIndex = oldScroller.getPageIndex();
    newScroller.padding = oldScroller.padding;
    newScroller.pageOffset = oldScroller.pageOffset;
    newScroller.pageCount = oldScroller.pageCount;
    newScroller.orientation = oldScroller.orientation;
    newScroller.touchSlop = oldScroller.touchSlop;
    newScroller.minFlingVelocity = oldScroller.minFlingVelocity;
    newScroller.maxFlingVelocity = oldScroller.maxFlingVelocity;
    newScroller.tracker = oldScroller.tracker;
    newScroller.setViewSize(oldScroller.viewWidth, oldScroller.viewHeight);
    newScroller.setInterpolator(oldScroller.getInterpolator());
    newScroller.setScrollDuration(oldScroller.scrollDuration);
    newScroller.setPageListener(oldScroller.listener);
    newScroller.setSpringEnabled(oldScroller.springEnabled);
    newScroller.setPageDrawable(oldScroller.drawable);
    newScroller.setOverrideDrag(oldScroller.overrideDrag);
    newScroller.setOvershootLevel(oldScroller.overshootLevel);
    newScroller.setDrawEnabled(oldScroller.drawEnabled);
    newScroller.setLoopEnabled(oldScroller.loopEnabled);
  }

  /**
   * Interpolates linearly between table entries that are five levels apart. Example: level 7 uses
   * index 1 and blends 40% of the way to entry 2. Level 49 goes 80% of the way to the last entry.
   */
  private static float overshootForLevel(int level) {
    final float[] table = new float[] {
      0f, 1.1652954f, 1.7015402f, 2.1642938f, 2.5923889f,
      3f, 3.3940518f, 3.7784798f, 4.155745f, 4.5274878f, 4.8948593f
    };
    level = Math.max(0, Math.min(level, 49));
    int index = level / 5;
    float c = table[index];
    return c + (table[index + 1] - table[index]) * (level / 5f - index);
  }

}
