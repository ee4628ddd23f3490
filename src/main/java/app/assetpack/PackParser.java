package app.assetpack;

/**
 * The pack parser that the factories hand over.
 */
public final class PackParser {
}
