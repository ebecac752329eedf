/*
 * Holds one toggle's type id, its icons and label string ids as parallel arrays, and its title
 * string. Icons or labels may be null, and some label arrays hold only -1.
 */
package com.sytadex.go.module.switcher;

import android.graphics.drawable.Drawable;

public class ToggleItem {

    final ToggleRegistry registry;
    public int type;
    public Drawable[] icons;
    public int[] labels;
    int titleRes;

    public ToggleItem(ToggleRegistry registry, int type,
                      Drawable[] icons, int[] labels, int title) {
        this.registry = registry;
        this.type = type;
        this.icons = icons;
        this.labels = labels;
        this.titleRes = title;
    }
}
