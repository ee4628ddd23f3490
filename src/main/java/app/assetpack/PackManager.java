package app.assetpack;

import e5.PackConfig;

/**
 * The pack manager that PackFactory builds; it holds what it was built from.
 */
public final class PackManager {
    public final AssetPack pack;
    public final PackageVersionCache versionCache;
    public final PackConfig config;

    /**
     * The references are stored as given, with no null check.
     */
    public PackManager(AssetPack pack, PackageVersionCache versionCache, PackConfig config) {
        this.pack = pack;
        this.versionCache = versionCache;
        this.config = config;
    }
}
