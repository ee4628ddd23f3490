package k3;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the object wrapper: a local binder holding the wrapped object.
 */
public final class b_2 extends Binder implements a_2 {
    public final Object value;

    public b_2(Object value) {
        this.value = value;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
