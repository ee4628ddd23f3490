/*
 * Builds ZIP archives in memory and feeds them to ChunkedFileStream. The first test checks that
 * stored, deflated and data-descriptor entries are each routed correctly when headers arrive split
 * into small pieces. The second test checks that an entry whose name climbs out of the output
 * folder is refused. Session files are located through the SessionTracker's fileCount, so the test
 * sets that count to pick which file to unzip.
 */
package app.assetpack;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChunkedFileStreamTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] stored = "stored".getBytes();
    private final byte[] deflated = "deflate deflate deflate".getBytes();
    private final byte[] tail = "tail".getBytes();

    /** Without a method, the sizes go in a data descriptor. */
    private static void put(ZipOutputStream zip, String name, int method, byte[] body, int compressed)
            throws IOException {
        ZipEntry e = new ZipEntry(name);
        // A method of 0 or more gives a header with known sizes and CRC. A method of -1 leaves the
        // entry at its defaults, so the stream writes a data descriptor after the body.
        if(method >= 0) {
            CRC32 crc = new CRC32();
            crc.update(body);
            e.setMethod(method);
            e.setSize(body.length);
            e.setCompressedSize(compressed);
            e.setCrc(crc.getValue());
        }
        zip.putNextEntry(e);
        zip.write(body);
        zip.closeEntry();
    }

    private static byte[] unzip(File session, String name) throws IOException {
        try(ZipInputStream in = new ZipInputStream(new FileInputStream(session))) {
            assertEquals(name, in.getNextEntry().getName());
            return in.readAllBytes();
        }
    }

    @Test
    public void routesEntries() throws IOException {
        // The true argument (nowrap) makes raw deflate output, the same form that a ZIP entry
        // holds. Its length must match what ZipOutputStream itself produces, or closeEntry rejects
        // the given compressed size.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(deflated);
        deflater.finish();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try(ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "dir/a.txt", ZipEntry.STORED, stored, stored.length);
            // The value returned by deflate is the compressed length, and it fits well within 256
            // bytes for this short input.
            put(zip, "b.txt", ZipEntry.DEFLATED, deflated, deflater.deflate(new byte[256]));
            put(zip, "c.txt", -1, tail, 0);
        }
        File out = tmp.newFolder("out");
        SessionTracker tracker = new SessionTracker(tmp.newFolder("s"));
        ChunkedFileStream stream = new ChunkedFileStream(out, tracker);
        // Pieces of 1 to 7 bytes split every header, at changing places.
        byte[] zip = bytes.toByteArray();
        // The piece size cycles through 1, 2, 3 up to 7 and back to 1. This splits the 30-byte
        // fixed headers, the names and the bodies at shifting offsets.
        for(int pos = 0, n = 1; pos < zip.length; pos += n, n = n % 7 + 1) {
            stream.write(zip, pos, Math.min(n, zip.length - pos));
        }

        // The stored entry is written out as a plain file at its path inside out, with its parent
        // folder created.
        assertArrayEquals(stored, Files.readAllBytes(new File(out, "dir/a.txt").toPath()));
        // Only the stored entry's header is kept.
        assertEquals(1, tracker.storedHeaders.size());
        // The descriptor entry c.txt is expected in the session file for the tracker's current
        // count, and b.txt in file 1.
        assertArrayEquals(tail, unzip(tracker.nextFile(), "c.txt"));
        tracker.fileCount = 1;
        assertArrayEquals(deflated, unzip(tracker.nextFile(), "b.txt"));
    }

    @Test
    public void refusesEscapingEntry() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try(ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The name starts with "..", so it would resolve outside the output folder.
            put(zip, "../evil.txt", ZipEntry.STORED, tail, tail.length);
        }
        ChunkedFileStream stream = new ChunkedFileStream(tmp.newFolder("out"), new SessionTracker(tmp.getRoot()));
        // Writing the whole archive in one call must throw IOException.
        assertThrows(IOException.class, () -> stream.write(bytes.toByteArray()));
    }
}
