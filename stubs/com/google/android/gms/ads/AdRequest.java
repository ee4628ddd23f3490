package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request, built by its builder; it carries no targeting.
 */
public final class AdRequest {
    public AdRequest(final Builder builder) {
    }

    public static final class Builder {
    }
}
