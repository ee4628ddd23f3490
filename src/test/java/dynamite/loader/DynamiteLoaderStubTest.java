/*
 * Checks that the loader stubs write each call's arguments in order, under the right interface
 * descriptor and transaction code, and return the binder the reply carries. loader builds an
 * in-process Binder that decodes the request into call and always answers with answer, and check
 * compares both sides.
 */
package dynamite.loader;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamiteLoaderStubTest {
    private static final String V1 = "com.google.android.gms.dynamite.IDynamiteLoader";
    private final k3.ObjectWrapper one = new k3.ObjectWrapper("one");
    private final k3.ObjectWrapper two = new k3.ObjectWrapper("two");
    private final Binder answer = new Binder();
    private List<Object> call;

    private Binder loader(String descriptor) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface reads the descriptor token the stub wrote first and throws if
                // it differs, so a stub using the wrong descriptor fails the test.
                data.enforceInterface(descriptor);
                call = new ArrayList<>(Arrays.asList(code, data.readStrongBinder(), data.readString(), data.readInt()));
                // Code 7 ends with a long; for the other codes a trailing binder is read only when
                // data remains, so four-argument calls leave call with four entries.
                if(code == 7) {
                    call.add(data.readLong());
                }
                else if(data.dataAvail() > 0) {
                    call.add(data.readStrongBinder());
                }
                // The reply follows the usual AIDL layout, an exception header and then the result
                // binder.
                reply.writeNoException();
                reply.writeStrongBinder(answer);
                return true;
            }
        };
    }

    private void check(k3.IObjectWrapper result, Object... expected) {
        assertSame(answer, result.asBinder());
        assertEquals(Arrays.asList(expected), call);
    }

    @Test
    public void loaderSendsArguments() throws Exception {
        DynamiteLoaderStub stub = new DynamiteLoaderStub(loader(V1));
        check(stub.createModuleContext(one, "m", 3), 2, one, "m", 3);
        // The boolean true travels as int 1 and the long 9 follows it, the layout the code 7
        // branch decodes.
        check(stub.createModuleContextWithFlag(one, "m", true, 9L), 7, one, "m", 1, 9L);
        check(stub.createModuleContextWithFallback(one, "m", 4, two), 8, one, "m", 4, two);
        check(stub.queryModuleVersion(one, "n", 5), 4, one, "n", 5);
    }

    @Test
    public void loaderV2SendsArguments() throws Exception {
        DynamiteLoaderV2Stub stub = new DynamiteLoaderV2Stub(loader(V1 + "V2"));
        check(stub.createModuleContextV2(one, "m", 3, two), 2, one, "m", 3, two);
        check(stub.createModuleContextWithFallbackV2(two, "n", 6, one), 3, two, "n", 6, one);
    }
}
