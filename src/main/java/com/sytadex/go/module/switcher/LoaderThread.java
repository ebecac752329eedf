/*
 * Loads the switch ids off the UI thread and stores them on the container. When a handler is set,
 * it also posts them as message 1, which ResultHandler hands to the detail container.
 */
package com.sytadex.go.module.switcher;

import android.os.Message;

class LoaderThread extends Thread {

    final SwitchContainer container;

    LoaderThread(SwitchContainer switchContainer, String name) {
        super(name);
        container = switchContainer;
    }

    @Override
    public void run() {
        container.switchIds = container.switchStore.getSwitches();

        if (container.handler != null) {
            Message msg = container.handler.obtainMessage();
            msg.what = 1;
            msg.obj = container.switchIds;
            container.handler.sendMessage(msg);
        }
    }
}
