/*
 * Runs one action on the shared Timers executor either once, at a fixed rate, or with a fixed
 * delay between the end of one run and the start of the next. Every schedule method first calls
 * stop(), so each instance has at most one active plan. Fixed rate uses the scheduler directly,
 * but its tasks only submit the action, so a run can begin before the previous one ends. Fixed
 * delay is a chain of one-shot tasks, each planned after the action finishes, and a FixedDelay
 * object marks the current chain so that tasks from a replaced or stopped chain drop out.
 */
package util.timer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

@ThreadSafe
public class SimpleTimer {
    private final Runnable action;

    /**
     * Token of the current fixed-delay chain, null when there is none; compared by reference only.
     */
    @GuardedBy("this") private FixedDelay fixedDelay;
    @GuardedBy("this") private ScheduledFuture<?> schedule;

    private class FixedDelay {
        private long delay;
        private TimeUnit unit;
    }

    public SimpleTimer(Runnable action) {
        if (action == null) throw new NullPointerException("action");
        this.action = action;
    }

    public synchronized void schedule(long delay, TimeUnit unit) {
        stop();
        schedule = Timers.scheduler.schedule(new WorkerRunnable(), delay, unit);
    }

    public synchronized void scheduleAtFixedRate(long initialDelay, long period, TimeUnit unit) {
        stop();
        schedule = Timers.scheduler.scheduleAtFixedRate(new WorkerRunnable(), initialDelay, period, unit);
    }

    public synchronized void scheduleWithFixedDelay(long initialDelay, long delay, TimeUnit unit) {
        stop();
        fixedDelay = new FixedDelay();
        fixedDelay.delay = delay;
        fixedDelay.unit = unit;
        // The initial delay is read in the same unit as the repeating delay.
        schedule = Timers.scheduler.schedule(new WorkerRunnableWithFixedDelay(fixedDelay), initialDelay, unit);
    }

    public synchronized void stop() {
        // Nulling the token makes every pending fixed-delay task see a mismatch and stop
        // rescheduling, including a run already executing on the executor, which cancel does not
        // reach.
        fixedDelay = null;
        if (schedule != null) {
            schedule.cancel(true);
            schedule = null;
        }
    }

    private class WorkerRunnable implements Runnable {
        public void run() {
            synchronized (SimpleTimer.this) {
                // Cancelled by stop() while it waited for the lock: cancel(true) interrupted it.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                Timers.executor.submit(action);
            }
        }
    }

    private class WorkerRunnableWithFixedDelay implements Runnable {
        private final FixedDelay fixedDelay;

        public WorkerRunnableWithFixedDelay(FixedDelay fixedDelay) {
            this.fixedDelay = fixedDelay;
        }

        public void run() {
            synchronized (SimpleTimer.this) {
                // The scheduler thread only hands off here; the action and the next planning run
                // on an executor thread.
                Timers.executor.submit(new Runnable() {
                    public void run() {
                        // Stopped or rescheduled since this run was planned
                        synchronized (SimpleTimer.this) {
                            if (WorkerRunnableWithFixedDelay.this.fixedDelay != SimpleTimer.this.fixedDelay) {
                                return;
                            }
                        }
                        try {
                            action.run();
                        } finally {
                            // Next run is planned only after the current one has finished
                            synchronized (SimpleTimer.this) {
                                if (WorkerRunnableWithFixedDelay.this.fixedDelay != SimpleTimer.this.fixedDelay) {
                                    return;
                                }
                                // Delay counts from the end of this run: with a delay of 5 seconds
                                // and a run taking 2, starts are about 7 seconds apart.
                                schedule = Timers.scheduler.schedule(
                                        new WorkerRunnableWithFixedDelay(WorkerRunnableWithFixedDelay.this.fixedDelay),
                                        SimpleTimer.this.fixedDelay.delay,
                                        SimpleTimer.this.fixedDelay.unit);
                            }
                        }
                    }
                });
            }
        }
    }
}
