/*
 * Client-side Binder proxy for the IDynamiteLoaderV2 interface; both methods write the same four
 * arguments in the same order and differ only in transaction code, 2 versus 3.
 */
package dynamite.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import l2.WrapperReader;

public final class DynamiteLoaderV2Stub extends p3.BaseProxy {
    public final k3.IObjectWrapper createModuleContextV2(k3.ObjectWrapper wrapper, String moduleName, int version, k3.ObjectWrapper otherWrapper) throws RemoteException {
        Parcel parcel = L();
        p3.ParcelHelper.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        // The second wrapper is written last, after the version int, matching the remote read
        // order.
        p3.ParcelHelper.b(parcel, otherWrapper);
        return WrapperReader.a(a(parcel, 2));
    }

    public final k3.IObjectWrapper createModuleContextWithFallbackV2(k3.ObjectWrapper wrapper, String moduleName, int version, k3.ObjectWrapper otherWrapper) throws RemoteException {
        Parcel parcel = L();
        p3.ParcelHelper.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        p3.ParcelHelper.b(parcel, otherWrapper);
        // Code 3 selects the fallback variant; code 2 is the one createModuleContextV2 sends.
        return WrapperReader.a(a(parcel, 3));
    }

    public DynamiteLoaderV2Stub(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 0);
    }
}
