/*
 * Hides the soft keyboard when a touch starts on the ruler or contact list.
 */
package com.sytadex.go.module.call;

import android.view.MotionEvent;
import android.view.View;

/**
 * hide input keyboard
 */
class HideKeyboardOnTouchListener implements View.OnTouchListener {

    HideKeyboardOnTouchListener(SelectContactActivity selectContactActivity) {
        activity = selectContactActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            SelectContactActivity.hideKeyboard(activity);
        }
        // Returning false leaves the touch unconsumed, so the view still scrolls or selects
        // letters as usual.
        return false;
    }

    private final SelectContactActivity activity;
}
