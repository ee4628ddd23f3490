package com.google.android.gms.internal.ads;

/**
 * Stand-in for an ads SDK singleton object; it keeps the variant it was made with.
 */
public final class yh0 {
    public final int variant;

    public yh0(int variant) {
        this.variant = variant;
    }
}
