/*
 * Contract for each switch: a type code, toggle, a status broadcast and release of its listeners.
 */
package com.sytadex.go.module.switcher.handler;

public interface SwitchHandler {
	public int getType();
	public void toggle();
	public void broadcastStatus();
	public void release();
}
