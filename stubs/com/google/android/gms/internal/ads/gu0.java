package com.google.android.gms.internal.ads;

/**
 * Stand-in for an ads SDK callback taking one value.
 */
public interface gu0 {
    void f(Object value);
}
