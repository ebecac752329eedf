/*
 * Callback for the activity's first Handler; returning false lets the Handler's own empty
 * handleMessage run, so every message is dropped.
 */
package com.sytadex.go.module.call;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback that ignores all messages.
 */
class NoOpMessageCallback implements Handler.Callback {

    NoOpMessageCallback(SelectContactActivity selectContactActivity) {
        activity = selectContactActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The handler built with this callback is replaced by initHandler in onCreate.
        return false;
    }

    private final SelectContactActivity activity;
}
