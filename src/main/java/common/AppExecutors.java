package common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The one background executor that receivers, the tile and the app list load share.
 */
public final class AppExecutors {
    /**
     * A single thread runs tasks one at a time, in the order they were submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public static final class Holder {
        /**
         * The instance is created on first access to Holder.
         */
        public static final AppExecutors instance = new AppExecutors();
    }
}
