/*
 * Builds a new ModuleService on each get() from nine injected providers. Six are resolved to
 * objects on the spot and cast to the types the service expects. The version, path and clock
 * providers are passed as ProviderHandle objects from Providers.handleOf. Field names do not match
 * what they supply; for example, stateProvider yields a PackLoader and listenerProvider a
 * PackManager. The casts in get() are therefore the reliable guide to each provider's type.
 */
package app.assetpack;

import android.content.Context;

import f5.Provider;
import f5.ProviderHandle;
import f5.Providers;
import f5.ValueProvider;

public final class ModuleFactory implements Provider {
    public final Provider contextProvider;
    public final Provider packsProvider;
    public final Provider stateProvider;
    public final Provider versionProvider;
    public final Provider listProvider;
    public final Provider cacheProvider;
    public final Provider pathProvider;
    public final Provider clockProvider;
    public final Provider listenerProvider;

    public ModuleFactory(ContextHolder contextProvider, Provider packsProvider, Provider stateProvider, ValueProvider versionProvider, Provider listProvider, Provider cacheProvider, Provider pathProvider, Provider clockProvider, Provider listenerProvider) {
        super();
        this.contextProvider = contextProvider;
        this.packsProvider = packsProvider;
        this.stateProvider = stateProvider;
        this.versionProvider = versionProvider;
        this.listProvider = listProvider;
        this.cacheProvider = cacheProvider;
        this.pathProvider = pathProvider;
        this.clockProvider = clockProvider;
        this.listenerProvider = listenerProvider;
    }

    // 重写的方法
    @Override
    public Object get() {
        // The context comes from getContext() rather than get(); the cast holds because the
        // constructor only accepts a ContextHolder in this slot.
        Context context = ((ContextHolder) this.contextProvider).getContext();
        ChunkConfig chunkConfig = (ChunkConfig) this.packsProvider.get();
        PackLoader loader = (PackLoader) this.stateProvider.get();
        ProviderHandle versionHandle = Providers.handleOf(this.versionProvider);
        SeenCache seenCache = (SeenCache) this.listProvider.get();
        PackStore store = (PackStore) this.cacheProvider.get();
        ProviderHandle pathHandle = Providers.handleOf(this.pathProvider);
        ProviderHandle clockHandle = Providers.handleOf(this.clockProvider);
        PackManager manager = (PackManager) this.listenerProvider.get();
        return new ModuleService(context, chunkConfig, loader, versionHandle, seenCache, store, pathHandle, clockHandle, manager);
    }
}
