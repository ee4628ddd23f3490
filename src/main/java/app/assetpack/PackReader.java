package app.assetpack;

/**
 * The pack reader that the factories hand over.
 */
public final class PackReader {
}
