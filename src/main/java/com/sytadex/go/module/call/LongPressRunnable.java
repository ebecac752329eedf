package com.sytadex.go.module.call;

/**
 * Fires the item's long click once the press has lasted the long-press timeout.
 */
class LongPressRunnable implements Runnable {

	LongPressRunnable(CallCellSettingItem callCellSettingItem) {
		item = callCellSettingItem;
	}

	@Override
	public void run() {
		item.performLongClick();
	}

	private final CallCellSettingItem item;
}
