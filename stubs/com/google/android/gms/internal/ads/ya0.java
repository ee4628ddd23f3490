package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ads SDK's logger.
 */
public final class ya0 {
    public static void h(final String message, final Throwable error) {
        Log.e("Ads", message, error);
    }
}
