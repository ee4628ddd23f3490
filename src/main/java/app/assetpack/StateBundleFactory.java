/*
 * Builds a new PackSession on each get() from seven providers, passing stateProvider and
 * cacheProvider as ProviderHandle objects and resolving the other five. The names again differ
 * from the products: packsProvider gives an AssetPack, listProvider a ChunkConfig, pathProvider a
 * SeenCache, clockProvider a PackConfig and listenerProvider a PackManager.
 */
package app.assetpack;

import e5.PackConfig;
import f5.Provider;
import f5.ProviderHandle;
import f5.Providers;
import f5.ValueProvider;

public final class StateBundleFactory implements Provider {
    public final Provider packsProvider;
    public final Provider stateProvider;
    public final Provider listProvider;
    public final Provider cacheProvider;
    public final Provider pathProvider;
    public final Provider clockProvider;
    public final Provider listenerProvider;

    public StateBundleFactory(Provider packsProvider, ValueProvider stateProvider, Provider listProvider, Provider cacheProvider, Provider pathProvider, Provider clockProvider, Provider listenerProvider) {
        super();
        this.packsProvider = packsProvider;
        this.stateProvider = stateProvider;
        this.listProvider = listProvider;
        this.cacheProvider = cacheProvider;
        this.pathProvider = pathProvider;
        this.clockProvider = clockProvider;
        this.listenerProvider = listenerProvider;
    }

    // 重写的方法
    @Override
    public Object get() {
        // Providers are resolved in constructor argument order, and one of the wrong type fails at
        // its cast with ClassCastException.
        AssetPack pack = (AssetPack) this.packsProvider.get();
        ProviderHandle stateHandle = Providers.handleOf(this.stateProvider);
        ChunkConfig chunkConfig = (ChunkConfig) this.listProvider.get();
        ProviderHandle cacheHandle = Providers.handleOf(this.cacheProvider);
        SeenCache seenCache = (SeenCache) this.pathProvider.get();
        PackConfig config = (PackConfig) this.clockProvider.get();
        PackManager manager = (PackManager) this.listenerProvider.get();
        return new PackSession(pack, stateHandle, chunkConfig, cacheHandle, seenCache, config, manager);
    }
}
