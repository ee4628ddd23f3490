package d3;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for an executor registry: tracks the executors it is given without keeping them alive.
 */
public final class ExecutorRegistry {
    public static final Set<ExecutorService> executors =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private ExecutorRegistry() {
    }

    public static void register(ExecutorService executor) {
        executors.add(executor);
    }
}
