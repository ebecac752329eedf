/*
 * Callback that receives the full contact list once a background load finishes.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import java.util.ArrayList;

public interface ContactsListener {
    void onContactsLoaded(ArrayList arrayList);
}
