/*
 * Draws one borrowed view as a drag preview, shifted so the view's top-left corner lands at this
 * container's origin.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

class DragPreviewLayout extends ViewGroup {
    View child;
    final DragView dragView;

    public DragPreviewLayout(DragView pDragView, Context context) {
        super(context);
        dragView = pDragView;
    }

    /**
     * Lays out nothing, so the child keeps the bounds it already has.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (child != null) {
            // Cancels the offset that drawChild applies from the child's left and top, which puts
            // the child at (0, 0).
            canvas.translate(-child.getLeft(), -child.getTop());
            drawChild(canvas, child, 0);
        }
    }

    void setChild(View pChild) {
        child = pChild;
    }
}
