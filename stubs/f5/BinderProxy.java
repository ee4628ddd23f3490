package f5;

import android.os.IBinder;

/**
 * Stand-in for the asset module service's proxy: the service seen through a binder of another
 * process.
 */
public final class BinderProxy implements AssetModuleService {
    private final IBinder remote;

    public BinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
