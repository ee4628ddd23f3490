package app.assetpack;

/**
 * The pack store that the factories hand over.
 */
public final class PackStore {
}
