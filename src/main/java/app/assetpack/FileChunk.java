package app.assetpack;

/**
 * One parsed ZIP local file header, or the end of the local entries.
 */
public final class FileChunk {
    public final String name;
    /** Length of the body after the header: the compressed size. */
    public final long offset;
    /** The raw header bytes (or, once done, the bytes after the entries). */
    public final byte[] data;
    /** The sizes are unknown: a data descriptor follows the body. */
    public final boolean isPatch;
    private final int method;
    /**
     * When this is true, data holds the trailing archive bytes, not a header.
     */
    private final boolean done;

    /**
     * A done chunk has a null name, an offset of 0 and a method of -1.
     */
    public FileChunk(String name, long offset, byte[] data, int method, boolean isPatch, boolean done) {
        this.name = name;
        this.offset = offset;
        this.data = data;
        this.method = method;
        this.isPatch = isPatch;
        this.done = done;
    }

    /** The compression method; 0 is stored. */
    public int kind() {
        return this.method;
    }

    /** No body follows: the archive's local entries have ended. */
    public boolean isDone() {
        return this.done;
    }
}
