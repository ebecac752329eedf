/*
 * Keeps a lazily created list of ThumbnailCallback listeners and passes each image-loaded event to
 * all of them in the order they were added. Both methods lock this instance, so adding and
 * notifying never interleave.
 */
package com.sytadex.go.module.call;

import java.util.ArrayList;
import java.util.List;

public class CallListenerList {

	private ArrayList listeners;

	public synchronized void addListener(ThumbnailCallback listener) {
		if (listener != null) {
			if (listeners == null) {
				listeners = new ArrayList();
			}
			try {
				// indexOf compares with equals, so a listener that is already registered is not
				// added a second time; null listeners are ignored above.
				if (listeners.indexOf(listener) < 0) {
					listeners.add(listener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyListeners(int status, int type, long id, Object image, List views) {
		if (listeners != null) {
			ThumbnailCallback listener = null;
			for (int i = 0; i < listeners.size(); i++) {
				listener = (ThumbnailCallback) listeners.get(i);
				if (listener != null) {
					listener.onImageLoaded(status, type, id, image, views);
				}
			}
		}
	}
}
