package app.assetpack;

/**
 * The asset pack that the factories hand over.
 */
public final class AssetPack {
}
