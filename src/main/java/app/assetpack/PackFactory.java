/*
 * Creates a fresh PackManager on each get() from an AssetPack, a PackageVersionCache and a
 * PackConfig, resolving the three providers in that order. stateProvider supplies the version
 * cache despite its name, and a provider of the wrong type fails with ClassCastException.
 */
package app.assetpack;

import e5.PackConfig;
import f5.Provider;

public final class PackFactory implements Provider {
    public final Provider packProvider;
    public final Provider stateProvider;
    public final Provider configProvider;

    public PackFactory(Provider packProvider, Provider stateProvider, Provider configProvider) {
        super();
        this.packProvider = packProvider;
        this.stateProvider = stateProvider;
        this.configProvider = configProvider;
    }

    // 重写的方法
    @Override
    public Object get() {
        AssetPack pack = (AssetPack) this.packProvider.get();
        PackageVersionCache versionCache = (PackageVersionCache) this.stateProvider.get();
        PackConfig config = (PackConfig) this.configProvider.get();
        return new PackManager(pack, versionCache, config);
    }
}
