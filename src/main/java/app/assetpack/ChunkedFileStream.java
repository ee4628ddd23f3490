/*
 * Splits a byte stream into chunks, each a header parsed by ChunkReader followed by a body, and
 * writes each body to disk as the bytes arrive. write() is a state machine driven by the fields
 * remaining and patchOffset. When both are zero, it feeds input to the reader until a header
 * completes, then routes the body by chunk type. Type-0 bodies go to a file under outputDir named
 * by the chunk. Other bodies, and patch bodies, go into a file from SessionTracker after the
 * header data is written there first. Because the state lives in fields, one chunk may span any
 * number of write() calls.
 */
package app.assetpack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class ChunkedFileStream extends OutputStream {

    /**
     * Root directory for type-0 chunk files; resolveInside keeps each such file below it.
     */
    public final File outputDir;
    public final SessionTracker sessionTracker;
    public final ChunkReader chunkReader = new ChunkReader();
    /**
     * Chunk whose body is being written; replaced each time a header completes.
     */
    public FileChunk currentChunk;
    /**
     * Open only while a type-0 body is being copied; closed once its last byte is written.
     */
    public FileOutputStream currentStream;
    /**
     * Body bytes still expected for the current non-patch chunk, taken from the header's offset
     * and counted down; zero together with a zero patchOffset means the next input byte starts a
     * header.
     */
    public long remaining;
    /**
     * Write position in the session file for a patch chunk; it starts at the header data length
     * and grows by each body write.
     */
    public long patchOffset;

    public ChunkedFileStream(File outputDir, SessionTracker sessionTracker) {
        super();
        this.outputDir = outputDir;
        this.sessionTracker = sessionTracker;
    }

    /**
     * Rejects name with IOException unless its canonical path lies under base's canonical path.
     * The separator is appended before the prefix test so that, with base /data/out, an entry
     * resolving to /data/out2/x fails instead of matching as a plain string prefix; names with ..
     * segments are caught after canonicalisation.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if(!target.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Entry is outside the target directory: " + name);
        }
        return target;
    }

    @Override
    public final void write(int value) throws IOException {
        // The cast keeps only the low eight bits of value, as OutputStream requires.
        this.write(new byte[]{((byte)value)}, 0, 1);
    }

    @Override
    public final void write(byte[] data) throws IOException {
        this.write(data, 0, data.length);
    }

    @Override
    public final void write(byte[] result, int off, int len) throws IOException {
        // The locals remaining and pos track unconsumed input, unlike the field this.remaining,
        // which counts bytes left in the chunk body.
        int remaining = len;
        int pos = off;
        while(remaining > 0) {
            // No chunk in progress: read the next chunk header first
            if(this.remaining == 0L && this.patchOffset == 0L) {
                // The reader consumes header bytes and reports how many it took; on -1 the call
                // returns without handling the rest of this buffer.
                int bytesRead = this.chunkReader.read(result, pos, remaining);
                if(bytesRead == -1) {
                    return;
                }

                pos += bytesRead;
                remaining -= bytesRead;
                this.currentChunk = this.chunkReader.nextChunk();
                // Patch chunk: the header data becomes the start of a new session file, and the
                // body is appended after it.
                if(this.currentChunk.isPatch) {
                    this.remaining = 0L;
                    byte[] data = this.currentChunk.data;
                    int dataLength = data.length;
                    // The count is raised before nextFile(), while the body writes below call
                    // nextFile() without raising it.
                    this.sessionTracker.fileCount++;
                    File file = this.sessionTracker.nextFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(data, 0, dataLength);
                    }
                    catch(Throwable e) {
                        // Closes quietly on failure so that the original write exception is the
                        // one rethrown.
                        try {
                            fos.close();
                        }
                        catch(Throwable closeError) {
                        }
                        throw e;
                    }

                    fos.close();
                    this.patchOffset = (long) this.currentChunk.data.length;
                }
                else if(this.currentChunk.kind() == 0 && !this.currentChunk.isDone()) {
                    this.sessionTracker.storeBytes(this.currentChunk.data);
                    File target = resolveInside(this.outputDir, this.currentChunk.name);
                    target.getParentFile().mkdirs();
                    this.remaining = this.currentChunk.offset;
                    this.currentStream = new FileOutputStream(target);
                }
                else {
                    // Any other chunk: the header data starts a new session file, and offset gives
                    // the length of the body that follows it.
                    byte[] data = this.currentChunk.data;
                    int dataLength = data.length;
                    this.sessionTracker.fileCount++;
                    File file = this.sessionTracker.nextFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(data, 0, dataLength);
                    }
                    catch(Throwable e) {
                        try {
                            fos.close();
                        }
                        catch(Throwable closeError) {
                        }
                        throw e;
                    }

                    fos.close();
                    this.remaining = this.currentChunk.offset;
                }
            }

            // A done chunk has no body to copy here, so the loop goes back to the header check.
            if(this.currentChunk.isDone()) {
                continue;
            }

            int byteCount;
            if(this.currentChunk.isPatch) {
                long seekOffset = this.patchOffset;
                File file = this.sessionTracker.nextFile();
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    raf.seek(seekOffset);
                    // A patch body has no length limit, so all input left in this call is written
                    // at patchOffset.
                    raf.write(result, pos, remaining);
                }
                catch(Throwable e) {
                    try {
                        raf.close();
                    }
                    catch(Throwable closeError) {
                    }
                    throw e;
                }

                raf.close();
                this.patchOffset += (long) remaining;
                byteCount = remaining;
            }
            else if(this.currentChunk.kind() == 0) {
                // Copies no more than the body still needs; the minimum fits in an int because it
                // never exceeds the local remaining.
                byteCount = (int) Math.min((long) remaining, this.remaining);
                this.currentStream.write(result, pos, byteCount);
                this.remaining -= (long) byteCount;
                // Closing at zero lets the next iteration start a new header.
                if(this.remaining == 0L) {
                    this.currentStream.close();
                }
            }
            else {
                byteCount = (int) Math.min((long) remaining, this.remaining);
                // Places body bytes right after the header data. With a data length of 10, an
                // offset of 100 and 60 bytes still due, 40 were already written, so the seek lands
                // at 10 + 100 - 60 = 50.
                long seekOffset = this.currentChunk.data.length + this.currentChunk.offset - this.remaining;
                File file = this.sessionTracker.nextFile();
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    raf.seek(seekOffset);
                    raf.write(result, pos, byteCount);
                }
                catch(Throwable e) {
                    try {
                        raf.close();
                    }
                    catch(Throwable closeError) {
                    }
                    throw e;
                }

                raf.close();
                this.remaining -= (long) byteCount;
            }

            pos += byteCount;
            remaining -= byteCount;
        }
    }
}
