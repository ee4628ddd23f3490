package app.assetpack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChunkedFileStreamTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] STORED = "stored body".getBytes(StandardCharsets.UTF_8);
    private static final byte[] DEFLATED = "deflated, deflated, deflated body".getBytes(StandardCharsets.UTF_8);
    private static final byte[] TAIL = "body of unknown length".getBytes(StandardCharsets.UTF_8);

    private static ZipEntry entry(String name, int method, byte[] body, long compressedSize) {
        ZipEntry e = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(body);
        e.setMethod(method);
        e.setSize(body.length);
        e.setCompressedSize(compressedSize);
        e.setCrc(crc.getValue());
        return e;
    }

    private static void put(ZipOutputStream zip, ZipEntry e, byte[] body) throws IOException {
        zip.putNextEntry(e);
        zip.write(body);
        zip.closeEntry();
    }

    /** Writes in pieces of 1 to 7 bytes, so every header is split, at changing places. */
    private static void writeInPieces(ChunkedFileStream out, byte[] zip) throws IOException {
        for(int pos = 0, n = 1; pos < zip.length; pos += n, n = n % 7 + 1) {
            out.write(zip, pos, Math.min(n, zip.length - pos));
        }
    }

    private static byte[] unzipOnly(File session, String name) throws IOException {
        try(ZipInputStream in = new ZipInputStream(new FileInputStream(session))) {
            assertEquals(name, in.getNextEntry().getName());
            return in.readAllBytes();
        }
    }

    @Test
    public void routesStoredDeflatedAndUnknownLengthEntries() throws IOException {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(DEFLATED);
        deflater.finish();
        int compressed = deflater.deflate(new byte[256]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try(ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, entry("dir/a.txt", ZipEntry.STORED, STORED, STORED.length), STORED);
            put(zip, entry("b.txt", ZipEntry.DEFLATED, DEFLATED, compressed), DEFLATED);
            put(zip, new ZipEntry("c.txt"), TAIL);
        }
        File out = this.tmp.newFolder("out");
        SessionTracker tracker = new SessionTracker(this.tmp.newFolder("session"));
        writeInPieces(new ChunkedFileStream(out, tracker), bytes.toByteArray());

        assertArrayEquals(STORED, Files.readAllBytes(new File(out, "dir/a.txt").toPath()));
        assertEquals(1, tracker.storedHeaders.size());
        assertEquals(2, tracker.fileCount);
        assertArrayEquals(TAIL, unzipOnly(tracker.nextFile(), "c.txt"));
        tracker.fileCount = 1;
        assertArrayEquals(DEFLATED, unzipOnly(tracker.nextFile(), "b.txt"));
    }

    @Test
    public void refusesEntryLeavingOutputFolder() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try(ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, entry("../evil.txt", ZipEntry.STORED, STORED, STORED.length), STORED);
        }
        File out = this.tmp.newFolder("out");
        ChunkedFileStream stream = new ChunkedFileStream(out, new SessionTracker(this.tmp.newFolder("session")));
        assertThrows(IOException.class, () -> stream.write(bytes.toByteArray()));
        assertFalse(new File(this.tmp.getRoot(), "evil.txt").exists());
    }
}
