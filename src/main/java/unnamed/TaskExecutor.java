/*
 * Sends every task to one shared cached pool, which reuses idle threads; its daemon threads are
 * named "TaskExecutor-1", "TaskExecutor-2" and so on.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each task on a background thread.
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new DefaultThreadFactory("TaskExecutor", true));

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
