/*
 * Holds the nine collaborators a PackLoader is built from as public final fields that are set once
 * in the constructor. It has no behaviour of its own. Its session field is a PackSession that
 * carries its own config, cache and manager references.
 */
package app.assetpack;

import f5.ProviderHandle;

/**
 * The pack loader that ServiceFactory builds; it holds what it was built from.
 */
public final class PackLoader {
    public final ChunkConfig chunkConfig;
    public final ProviderHandle stateHandle;
    public final PackParser parser;
    public final ServiceState state;
    public final PackReader reader;
    public final PackSession session;
    public final ExtractionTask extraction;
    public final DownloadTask download;
    public final PackTask task;

    /**
     * The arguments are assigned in parameter order, without checks, so any of them may be null.
     */
    public PackLoader(ChunkConfig chunkConfig, ProviderHandle stateHandle, PackParser parser, ServiceState state, PackReader reader, PackSession session, ExtractionTask extraction, DownloadTask download, PackTask task) {
        this.chunkConfig = chunkConfig;
        this.stateHandle = stateHandle;
        this.parser = parser;
        this.state = state;
        this.reader = reader;
        this.session = session;
        this.extraction = extraction;
        this.download = download;
        this.task = task;
    }
}
