package f5;

import android.os.IBinder;

/**
 * Stand-in for a converter that turns a service's binder into its interface.
 */
public interface BinderConverter {
    Object convert(IBinder binder);
}
