package app.assetpack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Numbers the session files of one stream and keeps the headers of its stored entries.
 */
public final class SessionTracker {
    public final File folder;
    public final List<byte[]> storedHeaders = new ArrayList<>();
    public int fileCount;

    public SessionTracker(File folder) {
        this.folder = folder;
    }

    /** The session file for the current count. */
    public File nextFile() {
        // The result of mkdirs is ignored. A folder that cannot be made shows up only when the
        // file is used.
        this.folder.mkdirs();
        // fileCount is not advanced here, so repeated calls return the same file, such as "0.zip".
        return new File(this.folder, this.fileCount + ".zip");
    }

    public void storeBytes(byte[] header) {
        // The clone keeps later changes to the caller's array out of the stored header.
        this.storedHeaders.add(header.clone());
    }
}
