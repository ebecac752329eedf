/*
 * Picks random queue indexes while avoiding a repeat of the previous pick.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import java.util.Random;

class ShuffleHelper {
    private int lastIndex;
    private Random random = new Random();

    ShuffleHelper() {
    }

    public int nextRandomIndex(int randomRange) {
        int index = this.random.nextInt(randomRange);
        // With range 3 and a last pick of 1, it keeps drawing until it gets 0 or 2, and range 1
        // always returns 0. lastIndex starts at 0, so the first pick also skips 0 when the range
        // is above 1. A range of 0 or less makes nextInt throw.
        while (index == this.lastIndex && randomRange > 1) {
            index = this.random.nextInt(randomRange);
        }
        this.lastIndex = index;
        return this.lastIndex;
    }
}
