package com.google.android.gms.internal.ads;

/**
 * Stand-in for an ads SDK object that callbacks are applied to.
 */
public interface dv0 {
    void c();
}
