/*
 * Tests the timer classes against a counting action. SimpleTimer is run one-shot, at a fixed rate
 * and with a fixed delay; IdleTimer fires after a period with no update calls; InterruptTimer
 * interrupts the thread that created it. Some cases hold the timer's monitor while scheduling,
 * pausing past the due time and stopping, then check that the due run has no effect. After all
 * tests, Timers.shutdownNow is expected to make any later scheduling throw
 * RejectedExecutionException.
 */
package util.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Test;

public class TimersTest {

    /**
     * These fields are per instance, and JUnit creates a new test object for each test method, so
     * counts never carry over between tests; threeRuns opens after the action's third run.
     */
    private final AtomicInteger runs = new AtomicInteger();
    private final CountDownLatch threeRuns = new CountDownLatch(3);
    private final Runnable action = new Runnable() {
        public void run() {
            runs.incrementAndGet();
            threeRuns.countDown();
        }
    };

    /**
     * Takes the count after letting any run in progress finish, then checks that it has not
     * changed 200 ms later.
     */
    private void assertNoMoreRuns() throws InterruptedException {
        Thread.sleep(100);
        int count = runs.get();
        Thread.sleep(200);
        assertEquals(count, runs.get());
    }

    @Test
    public void simpleTimerRunsOnceOrRepeatedlyUntilStopped() throws Exception {
        SimpleTimer timer = new SimpleTimer(action);
        timer.schedule(10, TimeUnit.MILLISECONDS);
        // 300 ms is far past the 10 ms delay, so a count of exactly one shows that the one-shot
        // schedule ran once.
        Thread.sleep(300);
        assertEquals(1, runs.get());
        timer.scheduleAtFixedRate(0, 20, TimeUnit.MILLISECONDS);
        assertTrue(threeRuns.await(5, TimeUnit.SECONDS));
        timer.stop();
        assertNoMoreRuns();
        // a run that is due while stop() is on its way does not run
        int count = runs.get();
        // The 100 ms pause passes the 10 ms due time while this thread holds the timer's monitor,
        // and the count must stay the same after stop.
        synchronized (timer) {
            timer.schedule(10, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            timer.stop();
        }
        Thread.sleep(100);
        assertEquals(count, runs.get());
        final CountDownLatch delayed = new CountDownLatch(3);
        timer = new SimpleTimer(new Runnable() {
            public void run() {
                delayed.countDown();
                runs.incrementAndGet();
            }
        });
        timer.scheduleWithFixedDelay(0, 20, TimeUnit.MILLISECONDS);
        assertTrue(delayed.await(5, TimeUnit.SECONDS));
        timer.stop();
        assertNoMoreRuns();
    }

    @Test
    public void idleTimerFiresAfterInactivity() throws Exception {
        // The timeout is 300 ms, and the updates every 20 ms for about 500 ms keep postponing it,
        // so nothing runs; once updates stop, the next loop polls for up to two seconds for the
        // first run.
        IdleTimer timer = new IdleTimer(300, action);
        timer.start();
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            timer.update();
        }
        assertEquals(0, runs.get());
        for (int i = 0; i < 100 && runs.get() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, runs.get());
        assertNoMoreRuns(); // fires once by default

        // Unlike the two-argument form above, which fired only once, this timer is expected to
        // keep firing every 20 ms until stopped.
        IdleTimer repeating = new IdleTimer(20, false, action);
        repeating.start();
        assertTrue(threeRuns.await(5, TimeUnit.SECONDS));
        repeating.stop();
        assertNoMoreRuns();

        // a check that is due while stop() is on its way neither fires nor reschedules
        int count = runs.get();
        synchronized (repeating) {
            repeating.start();
            Thread.sleep(100);
            repeating.stop();
        }
        Thread.sleep(200);
        assertEquals(count, runs.get());
    }

    @Test
    public void interruptTimerInterruptsTheThreadThatStartedIt() throws Exception {
        // The timer is created on the test thread, so when it expires after 50 ms it interrupts
        // the 10 s sleep here, and fired() reports that it did.
        InterruptTimer timer = new InterruptTimer(50);
        try {
            Thread.sleep(10000);
            fail();
        } catch (InterruptedException e) {
            assertTrue(timer.fired());
        }
        timer = new InterruptTimer(100);
        // Stopped before its 100 ms timeout, so 300 ms later the interrupt flag must be clear and
        // fired() false.
        timer.stop();
        Thread.sleep(300);
        assertFalse(Thread.interrupted());
        assertFalse(timer.fired());
    }

    @AfterClass
    public static void shutdownNowRefusesNewTimers() {
        // Runs once after all the tests, so shutting the timers down cannot affect them; any new
        // schedule after that is rejected.
        Timers.shutdownNow();
        try {
            // The Thread is passed only as a Runnable and is never started.
            new SimpleTimer(new Thread()).schedule(1, TimeUnit.MILLISECONDS);
            fail();
        } catch (RejectedExecutionException e) {
        }
    }
}
