/*
 * Single-method callback that is handed a BaseContainer in onContainerReady.
 */
package com.sytadex.utils.components;

public interface ContainerListener {

	void onContainerReady(BaseContainer container);
}
