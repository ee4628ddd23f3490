/*
 * Records names in a map under a lock, each mapped to 0.0; recording a name twice leaves one
 * entry.
 */
package app.assetpack;

import java.util.HashMap;

public final class SeenCache {
    public final HashMap entries = new HashMap();

    public final synchronized void record(String name) {
        this.entries.put(name, Double.valueOf(0.0));
    }
}
