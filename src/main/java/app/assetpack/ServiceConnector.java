/*
 * Implements several small callback and factory interfaces in one class, with three shared static
 * instances named for the binder, executor and callback roles. As a Provider, it makes a new
 * single-thread executor on each get(). As a BinderConverter, it turns an IBinder into an
 * AssetModuleService. As the gu0 callback, it calls c() on the dv0 it receives.
 */
package app.assetpack;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.dv0;
import com.google.android.gms.internal.ads.gk0;
import com.google.android.gms.internal.ads.gu0;
import com.google.android.gms.internal.ads.yh0;

import f5.AssetModuleHolder;
import f5.AssetModuleService;
import f5.BinderConverter;
import f5.BinderProxy;
import f5.Provider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceConnector implements BinderConverter, Provider, gu0, d2.ServiceCallback {

    public static final ServiceConnector binderInstance = new ServiceConnector();
    public static final ServiceConnector executorInstance = new ServiceConnector();
    public static final ServiceConnector callbackInstance = new ServiceConnector();
    public static final gk0 retryPolicy = new gk0(3);
    public static final yh0 logInstance = new yh0(1);

    @Override
    public void f(Object obj) {
        dv0 it = (dv0) obj;
        it.c();
    }

    @Override
    public void b() {
    }

    @Override
    public Object get() {
        // Each call creates a separate executor on the shared thread factory and registers it with
        // ExecutorRegistry.
        ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactoryHolder.threadFactory);
        d3.ExecutorRegistry.register(executor);
        return executor;
    }

    @Override
    public Object convert(IBinder binder) {
        AssetModuleService service;
        int marker = AssetModuleHolder.initMarker;
        // A null binder yields null. An in-process service found by queryLocalInterface is used as
        // is, and any other binder is wrapped in a BinderProxy for remote calls.
        if(binder == null) {
            service = null;
        }
        else {
            IInterface local = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
            if(local instanceof AssetModuleService) {
                service = (AssetModuleService) local;
            }
            else {
                service = new BinderProxy(binder);
            }
        }

        return service;
    }
}
