package l2;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.n40;
import com.google.android.gms.internal.ads.zt;

/**
 * Stand-in for the ads SDK's remote ad loader builder: it keeps the native ad listener and the
 * options that a loader is built with.
 */
public final class AdLoaderBuilderDelegate {
    public final String adUnitId;
    public n40 listener;
    public zt options;

    public AdLoaderBuilderDelegate(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Adds the native ad listener. */
    public final void h4(final n40 listener) throws RemoteException {
        this.listener = listener;
    }

    /** Sets the native ad options. */
    public final void E1(final zt options) throws RemoteException {
        this.options = options;
    }
}
