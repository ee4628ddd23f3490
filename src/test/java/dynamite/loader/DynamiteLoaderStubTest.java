package dynamite.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamiteLoaderStubTest {
    private final k3.b_2 first = new k3.b_2("first");
    private final k3.b_2 second = new k3.b_2("second");

    /** A loader that checks the token, records the code and the arguments, and answers a binder. */
    private static final class Loader extends Binder {
        final String descriptor;
        final int longCode;
        final IBinder answer = new Binder();
        List<Object> call;

        Loader(String descriptor, int longCode) {
            this.descriptor = descriptor;
            this.longCode = longCode;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(this.descriptor);
            this.call = new ArrayList<>(Arrays.asList(code, data.readStrongBinder(), data.readString(), data.readInt()));
            if(code == this.longCode) {
                this.call.add(data.readLong());
            }
            else if(data.dataAvail() > 0) {
                this.call.add(data.readStrongBinder());
            }
            reply.writeNoException();
            reply.writeStrongBinder(this.answer);
            return true;
        }
    }

    @Test
    public void loaderSendsArgumentsInOrder() throws Exception {
        Loader loader = new Loader("com.google.android.gms.dynamite.IDynamiteLoader", 7);
        DynamiteLoaderStub stub = new DynamiteLoaderStub(loader);
        assertSame(loader.answer, stub.createModuleContext(this.first, "m", 3).asBinder());
        assertEquals(Arrays.asList(2, this.first, "m", 3), loader.call);
        assertSame(loader.answer, stub.createModuleContextWithFlag(this.first, "m", true, 9L).asBinder());
        assertEquals(Arrays.asList(7, this.first, "m", 1, 9L), loader.call);
        assertSame(loader.answer, stub.createModuleContextWithFallback(this.first, "m", 4, this.second).asBinder());
        assertEquals(Arrays.asList(8, this.first, "m", 4, this.second), loader.call);
        assertSame(loader.answer, stub.queryModuleVersion(this.first, "n", 5).asBinder());
        assertEquals(Arrays.asList(4, this.first, "n", 5), loader.call);
    }

    @Test
    public void loaderV2SendsArgumentsInOrder() throws Exception {
        Loader loader = new Loader("com.google.android.gms.dynamite.IDynamiteLoaderV2", -1);
        DynamiteLoaderV2Stub stub = new DynamiteLoaderV2Stub(loader);
        assertSame(loader.answer, stub.createModuleContextV2(this.first, "m", 3, this.second).asBinder());
        assertEquals(Arrays.asList(2, this.first, "m", 3, this.second), loader.call);
        assertSame(loader.answer, stub.createModuleContextWithFallbackV2(this.second, "n", 6, this.first).asBinder());
        assertEquals(Arrays.asList(3, this.second, "n", 6, this.first), loader.call);
    }
}
