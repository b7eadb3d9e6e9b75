package app.core.callback;

import org.jetbrains.annotations.NotNull;

/**
 * Dispatches {@code task} for the given target.
 */
public interface TaskDispatcher {
    /**
     * Both arguments must be non-null; when and on which thread the task runs is left to the
     * implementation.
     */
    void execute(@NotNull dispatch.TaskTarget lifecycleOwner, @NotNull Runnable task);
}
