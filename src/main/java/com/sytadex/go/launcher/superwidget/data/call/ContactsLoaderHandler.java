/*
 * Receives message 100 on the handler's thread and replaces the loader's contact list with the
 * loaded one. It then passes that list to each registered listener in the order they were added;
 * other messages only reach the base Handler.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ContactsLoaderHandler extends Handler {
	final ContactsLoader loader;

	ContactsLoaderHandler(ContactsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 100: {
				loader.contacts = (ArrayList)msg.obj;
				if(loader.listeners != null) {
					for(int i = 0, size = loader.listeners.size(); i < size; i++) {
						((ContactsListener)loader.listeners.get(i)).onContactsLoaded(loader.contacts);
					}
				}
				break;
			}
		}
		super.handleMessage(msg);
	}
}
