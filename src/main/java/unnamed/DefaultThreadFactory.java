/*
 * ThreadFactory whose threads are numbered from 1 upward per factory instance, so a prefix "io"
 * yields "io-1", "io-2" and so on; each thread is marked daemon or not as given at construction.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread from the prefix and a running number.
 */
public class DefaultThreadFactory implements ThreadFactory {
    private final String name;
    private final boolean daemon;
    /**
     * incrementAndGet keeps numbers unique even when newThread runs on several threads at once.
     */
    private final AtomicInteger count = new AtomicInteger();

    public DefaultThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
