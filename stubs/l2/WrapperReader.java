package l2;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for the binder proxy plumbing that reads an object wrapper out of a reply.
 */
public final class WrapperReader {
    private WrapperReader() {
    }

    /**
     * Reads the reply's binder and recycles the reply. A wrapper of this process is returned as
     * it is; any other binder is wrapped.
     */
    public static k3.IObjectWrapper a(Parcel reply) {
        IBinder binder;
        try {
            binder = reply.readStrongBinder();
        }
        finally {
            reply.recycle();
        }
        if(binder == null) {
            return null;
        }
        if(binder instanceof k3.IObjectWrapper) {
            return (k3.IObjectWrapper) binder;
        }
        return () -> binder;
    }
}
