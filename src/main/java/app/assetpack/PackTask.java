package app.assetpack;

/**
 * The pack task that the factories hand over.
 */
public final class PackTask {
}
