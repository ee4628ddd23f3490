package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's ad size: an anchored adaptive banner as wide as asked, with the
 * usual banner height.
 */
public final class AdSize {
    public final int width;
    public final int height;

    public AdSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(final Context context, final int widthDp) {
        // SDK height varies; here fixed.
        return new AdSize(widthDp, 50);
    }
}
