/*
 * Holds the nine collaborators a ModuleService is built from as public final fields that are set
 * once in the constructor. It has no behaviour of its own. The three ProviderHandle fields keep
 * the handles exactly as they were given, not values obtained from them.
 */
package app.assetpack;

import android.content.Context;

import f5.ProviderHandle;

/**
 * The module service that ModuleFactory builds; it holds what it was built from.
 */
public final class ModuleService {
    public final Context context;
    public final ChunkConfig chunkConfig;
    public final PackLoader loader;
    public final ProviderHandle versionHandle;
    public final SeenCache seenCache;
    public final PackStore store;
    public final ProviderHandle pathHandle;
    public final ProviderHandle clockHandle;
    public final PackManager manager;

    /**
     * Each argument is stored by reference in the field of the same role. No null checks are made,
     * so a null argument simply becomes a null field.
     */
    public ModuleService(Context context, ChunkConfig chunkConfig, PackLoader loader, ProviderHandle versionHandle, SeenCache seenCache, PackStore store, ProviderHandle pathHandle, ProviderHandle clockHandle, PackManager manager) {
        this.context = context;
        this.chunkConfig = chunkConfig;
        this.loader = loader;
        this.versionHandle = versionHandle;
        this.seenCache = seenCache;
        this.store = store;
        this.pathHandle = pathHandle;
        this.clockHandle = clockHandle;
        this.manager = manager;
    }
}
