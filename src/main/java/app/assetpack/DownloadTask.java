package app.assetpack;

/**
 * The download task that the factories hand over.
 */
public final class DownloadTask {
}
