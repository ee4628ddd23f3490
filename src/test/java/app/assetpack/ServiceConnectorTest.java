package app.assetpack;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import d3.ExecutorRegistry;
import f5.AssetModuleService;
import f5.BinderProxy;

import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceConnectorTest {
    private static final String DESCRIPTOR = "com.google.android.play.core.assetpacks.protocol.IAssetModuleService";

    @Test
    public void convertsBinders() {
        ServiceConnector connector = ServiceConnector.binderInstance;
        assertNull(connector.convert(null));

        Binder local = new Binder();
        AssetModuleService service = () -> local;
        local.attachInterface(service, DESCRIPTOR);
        assertSame(service, connector.convert(local));

        Binder remote = new Binder();
        Object proxy = connector.convert(remote);
        assertTrue(proxy instanceof BinderProxy);
        assertSame(remote, ((BinderProxy) proxy).asBinder());
    }

    @Test
    public void getGivesNewRegisteredSingleThreadExecutors() throws Exception {
        ExecutorService first = (ExecutorService) ServiceConnector.executorInstance.get();
        ExecutorService second = (ExecutorService) ServiceConnector.executorInstance.get();
        try {
            assertNotSame(first, second);
            assertTrue(ExecutorRegistry.executors.contains(first));
            assertTrue(ExecutorRegistry.executors.contains(second));
            Thread thread = first.submit(Thread::currentThread).get();
            assertSame(thread, first.submit(Thread::currentThread).get());
            assertNotSame(thread, second.submit(Thread::currentThread).get());
        }
        finally {
            first.shutdown();
            second.shutdown();
        }
    }
}
