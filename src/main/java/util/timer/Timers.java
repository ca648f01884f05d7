/*
 * Holds the scheduler and executor shared by all timers here: one named scheduler thread decides
 * when to run, and a cached pool runs actions. shutdownNow stops both permanently.
 */
package util.timer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import util.thread.NamedThreadsFactory;

public class Timers {
    static final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1, new NamedThreadsFactory("TimerScheduler"));

    static final ExecutorService executor =
            Executors.newCachedThreadPool(new NamedThreadsFactory("TimerExecutor"));

    public static void shutdownNow() {
        scheduler.shutdownNow();
        executor.shutdownNow();
    }
}
