package d2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's banner view. Offline, so a request is kept but never filled; the
 * view only tracks its unit, size and lifecycle state.
 */
public class g_2 extends FrameLayout {
    public String adUnitId;
    public f_2 adSize;
    public e_2 request;
    public boolean paused;
    public boolean destroyed;

    public g_2(final Context context) {
        super(context);
    }

    public final void setAdUnitId(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setAdSize(final f_2 adSize) {
        this.adSize = adSize;
    }

    /** Loads an ad for the request; with no ad service nothing is filled. */
    public final void b(final e_2 request) {
        this.request = request;
    }

    /** Destroys the banner. */
    public final void a() {
        destroyed = true;
        removeAllViews();
    }

    /** Pauses the banner. */
    public final void c() {
        paused = true;
    }

    /** Resumes the banner. */
    public final void d() {
        paused = false;
    }
}
