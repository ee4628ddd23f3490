/*
 * Holds what a PackSession is built from as public final fields that are set once in the
 * constructor. The stateHandle and cacheHandle fields are kept as handles, not as resolved values.
 * The same PackManager reference may also be held by a ModuleService.
 */
package app.assetpack;

import e5.PackConfig;
import f5.ProviderHandle;

/**
 * The pack session that StateBundleFactory builds; it holds what it was built from.
 */
public final class PackSession {
    public final AssetPack pack;
    public final ProviderHandle stateHandle;
    public final ChunkConfig chunkConfig;
    public final ProviderHandle cacheHandle;
    public final SeenCache seenCache;
    public final PackConfig config;
    public final PackManager manager;

    public PackSession(AssetPack pack, ProviderHandle stateHandle, ChunkConfig chunkConfig, ProviderHandle cacheHandle, SeenCache seenCache, PackConfig config, PackManager manager) {
        this.pack = pack;
        this.stateHandle = stateHandle;
        this.chunkConfig = chunkConfig;
        this.cacheHandle = cacheHandle;
        this.seenCache = seenCache;
        this.config = config;
        this.manager = manager;
    }
}
