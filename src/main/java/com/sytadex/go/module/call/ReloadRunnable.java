package com.sytadex.go.module.call;

/**
 * Loads the favourite contacts and the call log again.
 */
class ReloadRunnable implements Runnable {

	ReloadRunnable(CallContainer callContainer) {
		container = callContainer;
	}

	@Override
	public void run() {
		container.dataLoader.getCommonContacts(203);
		container.dataLoader.getCallHistory(CallRecords.CALL_ALL_TYPE, 201);
	}

	private final CallContainer container;
}
