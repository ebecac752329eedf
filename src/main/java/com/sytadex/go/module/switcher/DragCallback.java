/*
 * Drag handling contract: find the view at a point, report hover positions, and handle a drop of
 * one view onto another.
 */
package com.sytadex.go.module.switcher;

import android.view.View;

public interface DragCallback {
    public View getViewAt(int x, int y);

    public void onDrop(View source, View target);

    public void onHover(int x, int y);
}
