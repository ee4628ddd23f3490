package app.assetpack;

/**
 * The extraction task that the factories hand over.
 */
public final class ExtractionTask {
}
