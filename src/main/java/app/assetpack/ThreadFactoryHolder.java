package app.assetpack;

import java.util.concurrent.ThreadFactory;

/**
 * The thread factory of the background executors.
 */
public final class ThreadFactoryHolder {
    /**
     * Every thread gets the same name, so thread dumps cannot tell them apart.
     */
    public static final ThreadFactory threadFactory = runnable -> new Thread(runnable, "pack-background");

    private ThreadFactoryHolder() {
    }
}
