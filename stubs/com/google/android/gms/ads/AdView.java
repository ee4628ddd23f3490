package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's banner view. Offline, so a request is kept but never filled; the
 * view only tracks its unit, size and lifecycle state.
 */
public class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;
    public AdRequest request;
    public boolean paused;
    public boolean destroyed;

    public AdView(final Context context) {
        super(context);
    }

    public final void setAdUnitId(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setAdSize(final AdSize adSize) {
        this.adSize = adSize;
    }

    /** Loads an ad for the request; with no ad service nothing is filled. */
    public final void loadAd(final AdRequest request) {
        // Stored only; the SDK's AdView fetches and shows an ad.
        this.request = request;
    }

    public final void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }
}
