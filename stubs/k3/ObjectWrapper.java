package k3;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the object wrapper: a local binder holding the wrapped object.
 */
public final class ObjectWrapper extends Binder implements IObjectWrapper {
    public final Object value;

    public ObjectWrapper(Object value) {
        this.value = value;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
