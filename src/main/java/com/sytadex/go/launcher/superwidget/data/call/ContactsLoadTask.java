/*
 * Runs ContactsLoader.queryContacts off the calling thread and posts a non-null result to the
 * loader's handler as message 100; a failed query posts nothing.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.os.Message;

import java.util.List;

class ContactsLoadTask implements Runnable {
	final ContactsLoader loader;

	ContactsLoadTask(ContactsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		List contacts = loader.queryContacts();
		if (loader.handler != null && contacts != null) {
			Message msg = loader.handler.obtainMessage(100);
			msg.obj = contacts;
			loader.handler.sendMessage(msg);
		}
	}
}
