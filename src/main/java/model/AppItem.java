/*
 * One row of the installed app list.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the main screen's list.
 */
public final class AppItem {
    public final Drawable icon;
    public final String appName;
    public final String packageName;
    /**
     * This is the only field that can change: a row tap flips it, together with the stored package
     * set.
     */
    public boolean enabled;

    public AppItem(final Drawable icon, final String appName, final String packageName, final boolean enabled) {
        this.icon = icon;
        this.appName = appName;
        this.packageName = packageName;
        this.enabled = enabled;
    }
}
