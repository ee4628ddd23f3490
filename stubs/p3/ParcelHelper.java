package p3;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Stand-in for the services library's parcel helpers.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    /** Writes the binder of value, or null. */
    public static void b(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
