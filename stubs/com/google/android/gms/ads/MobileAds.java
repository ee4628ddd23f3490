package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile ads SDK's entry point (the SDK is not served here, and an ad service is
 * not rebuilt): starting it only reports ready on the main thread, as the SDK does once it is up.
 */
public final class MobileAds {
    /** Told when the ads SDK has started. */
    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static void initialize(final Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }
}
