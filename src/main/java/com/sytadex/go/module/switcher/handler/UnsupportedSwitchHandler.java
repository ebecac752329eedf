/*
 * Handler that does no work: every method only logs a new exception so the log carries a stack
 * trace of the unexpected call, and getType() returns -1 instead of a real type code.
 */
package com.sytadex.go.module.switcher.handler;

import com.sytadex.go.launcher.superwidget.util.Logger;

public class UnsupportedSwitchHandler implements SwitchHandler {

	@Override
	public void toggle() {
		// log
		Logger.log("EmptySwitchHandler", new Exception("should not action"));
	}

	@Override
	public void broadcastStatus() {
		// log
		Logger.log("EmptySwitchHandler", new Exception("should not action"));
	}

	@Override
	public void release() {
		// log
		Logger.log("EmptySwitchHandler", new Exception("should not action"));
	}

	@Override
	public int getType() {
		// log
		Logger.log("EmptySwitchHandler", new Exception("should not action"));
		return -1;
	}
}
