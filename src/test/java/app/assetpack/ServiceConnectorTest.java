/*
 * Checks ServiceConnector's shared binder converter and executor instance: how a binder becomes a
 * service interface, and that each executor request gives a new, registered executor.
 */
package app.assetpack;

import static org.junit.Assert.*;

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
    @Test
    public void convertsBinders() {
        ServiceConnector connector = ServiceConnector.binderInstance;
        assertNull(connector.convert(null));

        Binder local = new Binder();
        AssetModuleService service = () -> local;
        // attachInterface makes the binder report this service as its local interface for that
        // descriptor, so the converter returns the service itself rather than a proxy.
        local.attachInterface(service, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
        assertSame(service, connector.convert(local));

        Binder remote = new Binder();
        // A binder with no attached interface comes back wrapped in a BinderProxy that still
        // exposes the same binder.
        assertSame(remote, ((BinderProxy) connector.convert(remote)).asBinder());
    }

    @Test
    public void givesNewExecutors() throws Exception {
        ExecutorService first = (ExecutorService) ServiceConnector.executorInstance.get();
        ExecutorService second = (ExecutorService) ServiceConnector.executorInstance.get();
        assertTrue(ExecutorRegistry.executors.contains(first) && ExecutorRegistry.executors.contains(second));
        Thread thread = first.submit(Thread::currentThread).get();
        // Two tasks on first run on the same thread while second uses another, so the two get
        // calls did not share one executor.
        assertSame(thread, first.submit(Thread::currentThread).get());
        assertNotSame(thread, second.submit(Thread::currentThread).get());
        first.shutdown();
        second.shutdown();
    }
}
