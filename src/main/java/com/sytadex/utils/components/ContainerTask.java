/*
 * Runnable that calls snapToGrid on the BaseContainer given at construction.
 */
package com.sytadex.utils.components;

class ContainerTask implements Runnable {
	
	final BaseContainer container;
	
	ContainerTask(BaseContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		container.snapToGrid();
	}

}
