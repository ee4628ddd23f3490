package app.assetpack;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Collects one ZIP local file header across writes. Once another signature is met (the central
 * directory's), the local entries have ended: from then on every byte is taken into a done chunk.
 */
public final class ChunkReader {
    /**
     * Offset 0 of a local header holds this signature, and a fixed part of 30 bytes follows it.
     */
    private static final int LOCAL_SIGNATURE = 0x04034b50;
    private static final int FIXED_LENGTH = 30;

    private byte[] buffer = new byte[FIXED_LENGTH];
    private int count;
    private boolean done;

    /**
     * Returns -1 while the header is incomplete (the bytes are kept), else the bytes taken from
     * this call.
     */
    public int read(byte[] b, int off, int len) {
        int taken = 0;
        while(!this.done) {
            // Any other four-byte signature ends the local entries. It sets done, which nextChunk
            // never clears.
            if(this.count >= 4 && this.u32(0) != LOCAL_SIGNATURE) {
                this.done = true;
                break;
            }
            // The signature, then the fixed part, then the name and extra field it announces.
            int need = this.count < 4 ? 4 : this.count < FIXED_LENGTH ? FIXED_LENGTH : FIXED_LENGTH + this.u16(26) + this.u16(28);
            if(this.count == need) {
                // The header is complete, and the rest of b from off + taken is left to the
                // caller. This returns 0 if the header was already complete when the call began.
                return taken;
            }
            int n = Math.min(need - this.count, len - taken);
            if(n == 0) {
                // The input ran out first. The bytes from this call stay collected, even though -1
                // is returned.
                return -1;
            }
            this.append(b, off + taken, n);
            taken += n;
        }
        this.append(b, off + taken, len - taken);
        return len;
    }

    /** Hands the collected header over and starts a new one. */
    public FileChunk nextChunk() {
        byte[] data = Arrays.copyOf(this.buffer, this.count);
        FileChunk chunk;
        if(this.done) {
            chunk = new FileChunk(null, 0L, data, -1, false, true);
        }
        else {
            // Names are read as UTF-8, which also covers plain ASCII names.
            String name = new String(data, FIXED_LENGTH, this.u16(26), StandardCharsets.UTF_8);
            // Bit 3 of the flags at offset 6 means the sizes come later, in a data descriptor.
            boolean descriptor = (this.u16(6) & 8) != 0;
            chunk = new FileChunk(name, this.u32(18) & 0xffffffffL, data, this.u16(8), descriptor, false);
        }
        // The grown buffer is kept for reuse; only the count is reset.
        this.count = 0;
        return chunk;
    }

    private void append(byte[] b, int off, int len) {
        if(this.count + len > this.buffer.length) {
            // The buffer doubles, or grows to the exact size if more is needed. For example, with
            // 30 held and 50 more bytes, max(60, 80) gives 80.
            this.buffer = Arrays.copyOf(this.buffer, Math.max(this.buffer.length * 2, this.count + len));
        }
        System.arraycopy(b, off, this.buffer, this.count, len);
        this.count += len;
    }

    private int u16(int pos) {
        // Reads a little-endian value, as ZIP stores it.
        return (this.buffer[pos] & 0xff) | (this.buffer[pos + 1] & 0xff) << 8;
    }

    private int u32(int pos) {
        return this.u16(pos) | this.u16(pos + 2) << 16;
    }
}
