package d2;

import android.content.Context;

/**
 * Stand-in for the ads SDK's native ad loader. Offline, so a load request is kept and never
 * filled: the listener held by the builder's delegate is never called.
 */
public final class d_2 {
    public final l2.g0_2 delegate;
    public e_2 request;

    public d_2(final l2.g0_2 delegate) {
        this.delegate = delegate;
    }

    /** Loads ads for the request. */
    public final void a(final e_2 request) {
        this.request = request;
    }

    /** Builder of a native ad loader for one ad unit. */
    public static final class a_2 {
        public final l2.g0_2 b;

        public a_2(final Context context, final String adUnitId) {
            this.b = new l2.g0_2(adUnitId);
        }

        public final d_2 a() {
            return new d_2(b);
        }
    }
}
