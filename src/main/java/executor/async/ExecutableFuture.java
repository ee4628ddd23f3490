/*
 * A Future that also takes a runnable together with an executor through execute.
 */
package executor.async;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutableFuture<V> extends Future<V> {
    void execute(Runnable runnable, Executor executor);
}
