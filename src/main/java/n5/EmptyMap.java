package n5;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the shared empty map.
 */
public final class EmptyMap {
    /**
     * Immutable: any put throws UnsupportedOperationException.
     */
    public static final Map<Object, Object> h = Collections.emptyMap();

    private EmptyMap() {
    }
}
