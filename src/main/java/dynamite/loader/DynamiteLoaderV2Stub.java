package dynamite.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import l2.i0_2;

/**
 * Binder proxy for IDynamiteLoaderV2; codes are numbered separately from IDynamiteLoader, so code
 * 2 here is a different call.
 */
public final class DynamiteLoaderV2Stub extends p3.a_2 {
    public final k3.a_2 createModuleContextV2(k3.b_2 wrapper, String moduleName, int version, k3.b_2 otherWrapper) throws RemoteException {
        Parcel parcel = L();
        p3.c_2.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        p3.c_2.b(parcel, otherWrapper);
        // Transaction code 2 of the V2 interface.
        return i0_2.a(a(parcel, 2));
    }

    public final k3.a_2 createModuleContextWithFallbackV2(k3.b_2 wrapper, String moduleName, int version, k3.b_2 otherWrapper) throws RemoteException {
        Parcel parcel = L();
        p3.c_2.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        p3.c_2.b(parcel, otherWrapper);
        // Transaction code 3; same layout as code 2, only the code differs.
        return i0_2.a(a(parcel, 3));
    }

    public DynamiteLoaderV2Stub(IBinder iBinder) {
        // The descriptor must match the V2 remote interface name.
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 0);
    }
}
