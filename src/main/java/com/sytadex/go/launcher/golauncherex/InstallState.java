/*
 * Holds an install-mode code and an optional APK URL; the is* methods test for the codes 2, 3, 5
 * and 6, which ViewPageActivity uses to choose how to install.
 */
package com.sytadex.go.launcher.golauncherex;

public class InstallState {
    public String apkUrl = null;
    public int state = 0;

    public boolean isAttachApk() {
        return state == 2;
    }

    public boolean isGotoKTOllehMarket() {
        return state == 3;
    }

    public boolean isGotoKOTS() {
        return state == 5;
    }

    public boolean isGotoKOOZ() {
        return state == 6;
    }
}
