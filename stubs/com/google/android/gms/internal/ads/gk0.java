package com.google.android.gms.internal.ads;

/**
 * Stand-in for an ads SDK policy object; it keeps the count it was made with.
 */
public final class gk0 {
    public final int count;

    public gk0(int count) {
        this.count = count;
    }
}
