/*
 * Implements ISwitcherable with type code 8; switching, broadcasting and cleanup do nothing.
 */
package com.sytadex.go.module.switcher.handler;

class MtkGprsHandler implements ISwitcherable {
	
	@Override
	public int getSwitchType() {
		return 8;
	}

	@Override
	public void switchState() {
	}

	@Override
	public void broadCastState() {
	}

	@Override
	public void cleanUp() {
	}

}
