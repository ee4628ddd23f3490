package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's native ad options; nothing is loaded offline, so they are not read.
 */
public final class zt {
    public zt(final int a, final boolean b, final int c, final boolean d, final int e, final Object f,
              final boolean g, final int h, final int i, final boolean j) {
    }
}
