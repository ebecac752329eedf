/*
 * Declares one callback that delivers a loaded image with its status, type, id and the views
 * waiting for it.
 */
package com.sytadex.go.module.call;

import java.util.List;

public interface ThumbnailCallback {
	public void onImageLoaded(int status, int type, long id, Object image, List views);
}
