/*
 * Passes action code 0 to the container's handleAction.
 */
package com.sytadex.go.launcher.superwidget.superposedLayer;

class SuspendedContainerHider {

	SuspendedContainer container;
	
	public void hide() {
		// container must be assigned before hide is called.
		container.handleAction(0);
	}
}
