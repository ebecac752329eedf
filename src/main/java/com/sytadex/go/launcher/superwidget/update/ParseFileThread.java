/*
 * Re-reads the already downloaded update file off the main thread in forced mode, so an interval
 * of -1 in the file is still stored.
 */
package com.sytadex.go.launcher.superwidget.update;

class ParseFileThread extends Thread {
    final UpgradeActivity activity;

    ParseFileThread( UpgradeActivity upgradeactivity, String threadName) {
        super(threadName);
        activity = upgradeactivity;
    }

    @Override
    public void run() {
        super.run();
        UpdateChecker.getInstance().parseUpdateFile(activity.getApplicationContext(), true);
    }
}
