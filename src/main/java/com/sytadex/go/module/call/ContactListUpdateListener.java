/*
 * When the loader delivers a non-null contact list, it is stored on the activity, the sectioned
 * list is rebuilt and the adapter is refreshed.
 */
package com.sytadex.go.module.call;

import java.util.ArrayList;

import com.sytadex.go.launcher.superwidget.data.call.ContactsListener;

/**
 * Refreshes the contact list when new contact data arrives.
 */
class ContactListUpdateListener implements ContactsListener {

    ContactListUpdateListener(SelectContactActivity selectContactActivity) {
        activity = selectContactActivity;
    }

    @Override
    public void onContactsLoaded(ArrayList result) {
        if (result != null) {
            activity.contacts = result;
            if (activity.contactAdapter != null) {
                // buildSectionList replaces activity.sectionIndexer, so it must run before
                // setSectionIndexer reads that field.
                activity.contactAdapter.setContacts(activity.buildSectionList(activity.contacts));
                activity.contactAdapter.setSectionIndexer(activity.sectionIndexer);
                activity.contactAdapter.notifyDataSetChanged();
            }
        }
    }

    private final SelectContactActivity activity;
}
