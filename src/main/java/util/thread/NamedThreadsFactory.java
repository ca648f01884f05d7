/*
 * Creates threads named from a fixed base plus a counter: with base "TimerScheduler" the first two
 * are "TimerScheduler-1" and "TimerScheduler-2".
 */
package util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadsFactory implements ThreadFactory {
    private final String baseName;
    private final AtomicLong nextThreadNumber = new AtomicLong(1);

    public NamedThreadsFactory(String baseName) {
        if (baseName == null) throw new NullPointerException("baseName");
        this.baseName = baseName;
    }

    public Thread newThread(Runnable r) {
        // The atomic counter keeps numbers unique under concurrent creation.
        long threadNumber = nextThreadNumber.getAndIncrement();
        return new Thread(r, baseName + "-" + threadNumber);
    }

}
