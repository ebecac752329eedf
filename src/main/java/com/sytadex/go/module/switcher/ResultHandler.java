/*
 * Handles message 1 from LoaderThread on the thread whose looper it was built on. It passes the
 * int[] of switch ids to the detail container if one exists; other message codes are ignored.
 */
package com.sytadex.go.module.switcher;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    final SwitchContainer container;

    ResultHandler(SwitchContainer switchContainer) {
        super();
        container = switchContainer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (container.detailContainer != null) {
                    container.detailContainer.setSwitchIds((int[]) msg.obj);
                }
                break;
        }

    }
}
