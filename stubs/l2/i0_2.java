package l2;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for the binder proxy plumbing that reads an object wrapper out of a reply.
 */
public final class i0_2 {
    private i0_2() {
    }

    /**
     * Reads the reply's binder and recycles the reply. A wrapper of this process is returned as
     * it is; any other binder is wrapped.
     */
    public static k3.a_2 a(Parcel reply) {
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
        if(binder instanceof k3.a_2) {
            return (k3.a_2) binder;
        }
        return () -> binder;
    }
}
