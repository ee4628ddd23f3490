/*
 * Builds a new PackLoader on each get() from nine providers. Only stateProvider is passed as a
 * ProviderHandle; the rest are resolved and cast. Field names do not reflect their products:
 * packsProvider yields a ChunkConfig, listProvider a PackParser, cacheProvider a ServiceState and
 * pathProvider a PackReader. Likewise, clockProvider yields a PackSession, listenerProvider an
 * ExtractionTask, sessionProvider a DownloadTask and taskProvider a PackTask.
 */
package app.assetpack;

import f5.Provider;
import f5.Providers;
import f5.ValueProvider;

public final class ServiceFactory implements Provider {
    public final Provider packsProvider;
    public final Provider stateProvider;
    public final Provider listProvider;
    public final Provider cacheProvider;
    public final Provider pathProvider;
    public final Provider clockProvider;
    public final Provider listenerProvider;
    public final Provider sessionProvider;
    public final Provider taskProvider;

    public ServiceFactory(Provider packsProvider, ValueProvider stateProvider, Provider listProvider, Provider cacheProvider, Provider pathProvider, Provider clockProvider, Provider listenerProvider, Provider sessionProvider, Provider taskProvider) {
        super();
        this.packsProvider = packsProvider;
        this.stateProvider = stateProvider;
        this.listProvider = listProvider;
        this.cacheProvider = cacheProvider;
        this.pathProvider = pathProvider;
        this.clockProvider = clockProvider;
        this.listenerProvider = listenerProvider;
        this.sessionProvider = sessionProvider;
        this.taskProvider = taskProvider;
    }

    // 重写的方法
    @Override
    public Object get() {
        // Java evaluates these arguments left to right, so the providers are called in this order,
        // which must match the PackLoader constructor's parameters.
        return new PackLoader(
                (ChunkConfig) this.packsProvider.get(),
                Providers.handleOf(this.stateProvider),
                (PackParser) this.listProvider.get(),
                (ServiceState) this.cacheProvider.get(),
                (PackReader) this.pathProvider.get(),
                (PackSession) this.clockProvider.get(),
                (ExtractionTask) this.listenerProvider.get(),
                (DownloadTask) this.sessionProvider.get(),
                (PackTask) this.taskProvider.get()
        );
    }
}
