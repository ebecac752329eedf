/*
 * Redraws a touched view as soon as a finger goes down. It returns false, so the view's own touch
 * and click handling still runs.
 */
package com.sytadex.go.module.switcher;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {
    final EditActivity activity;

    EditTouchListener(EditActivity pEditActivity) {
        activity = pEditActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            v.invalidate();
        }
        return false;
    }
}
