package com.sytadex.go.launcher.golauncherex;

public class InstallState {
    public String packageName = null;
    public int state = 0;

    public boolean isInstalled() {
        return state == 2;
    }

    public boolean isUpdateRequired() {
        return state == 3;
    }

    public boolean isBlocked() {
        return state == 5;
    }

    public boolean isExpired() {
        return state == 6;
    }
}
