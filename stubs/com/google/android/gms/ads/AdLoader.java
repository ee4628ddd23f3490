package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's native ad loader. Offline, so a load request is kept and never
 * filled: the listener held by the builder's delegate is never called.
 */
public final class AdLoader {
    public final l2.AdLoaderBuilderDelegate delegate;
    public AdRequest request;

    public AdLoader(final l2.AdLoaderBuilderDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Stored only; the real loader fetches an ad.
     */
    public final void loadAd(final AdRequest request) {
        this.request = request;
    }

    /** Builder of a native ad loader for one ad unit. */
    public static final class Builder {
        public final l2.AdLoaderBuilderDelegate b;

        public Builder(final Context context, final String adUnitId) {
            this.b = new l2.AdLoaderBuilderDelegate(adUnitId);
        }

        public final AdLoader build() {
            return new AdLoader(b);
        }
    }
}
