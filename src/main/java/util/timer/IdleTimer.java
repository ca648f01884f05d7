/*
 * Runs an action on the shared Timers executor once no activity has been recorded for idleTimeout
 * milliseconds. Callers arm it with start() and call update() on each activity to push the
 * deadline forward. A scheduled check compares the deadline with the clock and either fires or
 * reschedules itself for the remaining time, so updates never touch the schedule itself. With
 * fireOnce false it re-arms after each firing. All mutable state is guarded by the instance lock,
 * which the checks also take.
 */
package util.timer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Выполнения задания по истечению времени бездействия.
 */
@ThreadSafe
public class IdleTimer {
    /**
     * Milliseconds; must be positive.
     */
    private final long idleTimeout;
    private final boolean fireOnce;
    private final Runnable action;

    /**
     * Absolute deadline in epoch milliseconds, moved by update() and after a repeating fire.
     */
    @GuardedBy("this") private long nextFireTime;
    @GuardedBy("this") private ScheduledFuture<?> schedule;

    public IdleTimer(long idleTimeout, Runnable action) {
        this(idleTimeout, true, action);
    }

    public IdleTimer(long idleTimeout, boolean fireOnce, Runnable action) {
        if (idleTimeout <= 0) throw new IllegalArgumentException("idleTimeout: " + idleTimeout);
        if (action == null) throw new NullPointerException("action");
        this.idleTimeout = idleTimeout;
        this.fireOnce = fireOnce;
        this.action = action;
    }

    public synchronized void start() {
        // Cancels any pending check so only one chain of checks exists.
        stop();
        update();

        schedule = Timers.scheduler.schedule(new WorkerRunnable(),
                idleTimeout,
                TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (schedule != null) {
            schedule.cancel(true);
            schedule = null;
        }
    }

    public synchronized void update() {
        nextFireTime = System.currentTimeMillis() + idleTimeout;
    }

    private class WorkerRunnable implements Runnable {
        public void run() {
            synchronized (IdleTimer.this) {
                // stop() or start() cancelled this check while it waited for the lock: cancel(true)
                // interrupted it, and it neither fires nor reschedules.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                boolean bFired = false;
                if (nextFireTime <= System.currentTimeMillis()) {
                    bFired = true;
                    // Submitted, not run here, so a slow action never holds the lock or the single
                    // scheduler thread.
                    Timers.executor.submit(action);
                }
                if (!bFired || (bFired && !fireOnce)) {
                    // Reschedule
                    long delay = 0;
                    if (bFired) {
                        nextFireTime = System.currentTimeMillis() + idleTimeout;
                        delay = idleTimeout;
                    } else {
                        // Example: timeout 1000, start at 0, update at 400; the check at 1000 sees
                        // deadline 1400 and waits 400 more.
                        delay = nextFireTime - System.currentTimeMillis();
                    }
                    schedule = Timers.scheduler.schedule(new WorkerRunnable(),
                            delay,
                            TimeUnit.MILLISECONDS);
                }
            }
        }
    }

}
