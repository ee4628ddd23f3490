package app.assetpack;

/**
 * The chunk settings that the factories hand over.
 */
public final class ChunkConfig {
}
