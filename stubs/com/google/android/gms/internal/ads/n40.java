package com.google.android.gms.internal.ads;

import app.ads.AdContent;

/**
 * Stand-in for the ads SDK's wrapper that hands a loaded native ad to the app's listener.
 */
public final class n40 {
    public final AdContent.OnLoadedListener listener;

    public n40(final AdContent.OnLoadedListener listener) {
        this.listener = listener;
    }
}
