/*
 * Client-side Binder proxy for the IDynamiteLoader interface, built from a remote IBinder with
 * that descriptor. Each method writes its arguments into the parcel from the inherited L in a
 * fixed order and hands it to the inherited a with a per-method transaction code. That result then
 * goes to WrapperReader.a.
 */
package dynamite.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import l2.WrapperReader;

public final class DynamiteLoaderStub extends p3.BaseProxy {
    public final k3.IObjectWrapper createModuleContext(k3.ObjectWrapper wrapper, String moduleName, int version) throws RemoteException {
        Parcel parcel = L();
        // Parcels are read sequentially, so the order and types written here must match the remote
        // implementation exactly; reordering or changing a write breaks the call.
        p3.ParcelHelper.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        // Transaction code 2; the returned binder is converted by WrapperReader.a.
        return WrapperReader.a(a(parcel, 2));
    }

    public final k3.IObjectWrapper createModuleContextWithFlag(k3.ObjectWrapper wrapper, String moduleName, boolean flag, long value) throws RemoteException {
        Parcel parcel = L();
        p3.ParcelHelper.b(parcel, wrapper);
        parcel.writeString(moduleName);
        // The boolean travels as an int, 1 for true and 0 for false.
        parcel.writeInt(flag ? 1 : 0);
        parcel.writeLong(value);
        // Transaction code 7 selects this method on the remote side and must match the interface
        // numbering.
        return WrapperReader.a(a(parcel, 7));
    }

    public final k3.IObjectWrapper createModuleContextWithFallback(k3.ObjectWrapper wrapper, String moduleName, int version, k3.ObjectWrapper otherWrapper) throws RemoteException {
        Parcel parcel = L();
        p3.ParcelHelper.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        p3.ParcelHelper.b(parcel, otherWrapper);
        return WrapperReader.a(a(parcel, 8));
    }

    public final k3.IObjectWrapper queryModuleVersion(k3.ObjectWrapper wrapper, String moduleName, int version) throws RemoteException {
        Parcel parcel = L();
        p3.ParcelHelper.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        return WrapperReader.a(a(parcel, 4));
    }

    public DynamiteLoaderStub(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader", 0);
    }
}
