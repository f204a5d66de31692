package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * An extension of the {@link Future}.
 * It has the same contract, and the only difference is the
 * {@link #addListener(Runnable, Executor)} method that allows callers to handle completed
 * {@link Future} instances in a callback rather than blocking upon their completion.
 *
 * @param <V> the result type returned by this Future's {@code get} method
 */
public interface CallbackFuture<V> extends Future<V> {
    /**
     * Registers a {@code Runnable}, which will be run on the given {@code Executor} once the computation is
     * complete.
     *
     * @param listener the {@code Runnable} to execute on completed future
     * @param executor the {@code Executor} used to run the {@code Runnable}
     */
    void addListener(Runnable listener, Executor executor);
}
