package app.ads;

/**
 * Stand-in for the ads SDK's native ad: its headline and whether it was destroyed.
 */
public class AdContent {
    /** Told when a native ad has loaded. */
    public interface OnLoadedListener {
        void onLoaded(AdContent ad);
    }

    public final String headline;
    public boolean destroyed;

    public AdContent(final String headline) {
        this.headline = headline;
    }

    public void destroy() {
        destroyed = true;
    }
}
