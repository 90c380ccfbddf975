/*
 * Creates non-daemon threads with a fixed priority, named as prefix, factory number, "-thread-"
 * and thread number.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 指定线程命名规则的Thread Factory
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories: the first factory with prefix "io" names its threads io1-thread-1,
     * io1-thread-2, and the next such factory starts at io2-thread-1.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup threadGroup;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final int priority;


    public NamedThreadFactory(int priority, String namePrefix) {
        this.priority = priority;
        SecurityManager s = System.getSecurityManager();
        threadGroup = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = namePrefix + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // A stack size of 0 lets the runtime choose. The daemon flag inherited from the creating
        // thread is cleared, and setPriority is capped at the thread group's maximum.
        Thread t = new Thread(threadGroup, r, namePrefix + threadNumber.getAndIncrement(), 0);
        if (t.isDaemon()) t.setDaemon(false);
        t.setPriority(priority);
        return t;
    }
}
