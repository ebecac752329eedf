/*
 * Callback that reports an outcome as a success flag, an integer code, a result object and a
 * params object.
 */
package com.sytadex.go.module.call;

public interface ResultCallback {
	public void onResult(boolean success, int code, Object result, Object params);
}
