/*
 * Handler callback installed by initHandler: a message with what 101, posted by showSelectTip,
 * shows the activity's tip toast if one exists.
 */
package com.sytadex.go.module.call;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the select-contact tip toast when asked by the activity.
 */
class ToastMessageCallback implements Handler.Callback {

    ToastMessageCallback(SelectContactActivity selectContactActivity) {
        activity = selectContactActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_SHOW_SELECT_TIP:
                if (activity.tipToast != null) {
                    activity.tipToast.show();
                }
                break;
            default:
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing.
        return false;
    }

    private final SelectContactActivity activity;
    /**
     * Must equal the activity's MSG_SHOW_SELECT_TIP (101), because that private constant is not
     * visible here.
     */
    private final int MSG_SHOW_SELECT_TIP = 101;
}
