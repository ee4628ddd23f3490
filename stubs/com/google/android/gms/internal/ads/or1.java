package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ads SDK's tagged logger.
 */
public final class or1 {
    private final String tag;

    public or1(String tag) {
        this.tag = tag;
    }

    /** Logs an error message. */
    public void b(String message) {
        Log.e(this.tag, message);
    }
}
