/*
 * A Scroller whose two startScroll overloads both use a fixed 200 ms, whatever duration is passed.
 * ViewPageActivity puts it into ViewPager's internal scroller field, so every page change takes
 * that time.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class PageScroller extends Scroller {
    private int scrollDuration = 200;

    public PageScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
