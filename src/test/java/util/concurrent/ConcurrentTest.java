/*
 * Tests BlockingQueueUtility, whose peekAndRemove blocks until the queue's head matches what it
 * waits for and then removes it. It also tests ReentrantAccessLock, a lock that many threads can
 * share but only one can hold exclusively.
 */
package util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConcurrentTest {

    @Test
    public void peekAndRemoveReturnsOnceTheExpectedReachTheHead() throws Exception {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
        queue.put("y");
        final CountDownLatch done = new CountDownLatch(1);
        // Written by the waiter thread; the countDown after both calls makes the values visible
        // here once await succeeds.
        final Object[] result = new Object[2];
        Thread waiter = new Thread() {
            @Override
            public void run() {
                try {
                    result[0] = BlockingQueueUtility.peekAndRemove("z", queue);
                    result[1] = BlockingQueueUtility.peekAndRemove(Arrays.asList("c", "b"), queue);
                    done.countDown();
                } catch (InterruptedException e) {
                }
            }
        };
        waiter.start();
        // The waiter does not skip "y": it stays blocked while a non-matching element is at the
        // head.
        assertFalse(done.await(100, TimeUnit.MILLISECONDS)); // "y" is at the head
        assertEquals("y", queue.take());
        queue.put("z");
        queue.put("b");
        queue.put("c");
        // Once "z" heads the queue, the first call returns it. The second call then removes "b"
        // and "c" in queue order, although they were listed as c, b, and returns them in that
        // order.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("z", result[0]);
        assertEquals(Arrays.asList("b", "c"), result[1]);
        assertTrue(queue.isEmpty());
    }

    @Test
    public void predicateDecidesWhatMatches() throws Exception {
        BlockingQueue<String> queue = new LinkedBlockingQueue<String>(Arrays.asList("A", "B", "x"));
        BlockingQueueUtility.EqualsPredicate<String> ignoreCase = new BlockingQueueUtility.EqualsPredicate<String>() {
            @Override
            public boolean isEqual(String value1, String value2) {
                return value1.equalsIgnoreCase(value2);
            }
        };
        assertEquals("A", BlockingQueueUtility.peekAndRemove("a", queue, ignoreCase));
        // TRUE_EQUALS_PREDICATE matches anything, so the two placeholders take the next two
        // elements, "B" and "x".
        Collection<String> found = BlockingQueueUtility.peekAndRemove(Arrays.asList("?", "?"), queue,
                BlockingQueueUtility.TRUE_EQUALS_PREDICATE);
        assertEquals(Arrays.asList("B", "x"), found);
    }

    /**
     * Runs the action on a daemon thread and counts the latch down only when the action returns,
     * so a latch that stays closed means the thread is still blocked. Daemon threads left blocked
     * do not keep the JVM alive.
     */
    private static CountDownLatch inThread(final Runnable lock) {
        final CountDownLatch locked = new CountDownLatch(1);
        Thread thread = new Thread() {
            @Override
            public void run() {
                lock.run();
                locked.countDown();
            }
        };
        thread.setDaemon(true);
        thread.start();
        return locked;
    }

    @Test
    public void readersShareAndAWriterExcludes() throws Exception {
        final ReentrantAccessLock lock = new ReentrantAccessLock();
        Runnable share = new Runnable() {
            @Override
            public void run() {
                lock.shareAccessLock();
            }
        };
        Runnable exclusive = new Runnable() {
            @Override
            public void run() {
                lock.exclusiveAccessLock();
                lock.exclusiveAccessUnlock();
            }
        };
        lock.shareAccessLock();
        // Another thread takes a shared lock while this one holds one, and keeps it without
        // unlocking.
        assertTrue(inThread(share).await(5, TimeUnit.SECONDS));
        lock.shareAccessUnlock();
        // the other reader still holds the lock
        CountDownLatch writer = inThread(exclusive);
        assertFalse(writer.await(100, TimeUnit.MILLISECONDS));

        final ReentrantAccessLock lock2 = new ReentrantAccessLock();
        lock2.exclusiveAccessLock();
        CountDownLatch reader = inThread(new Runnable() {
            @Override
            public void run() {
                lock2.shareAccessLock();
            }
        });
        // A reader waits while this thread holds the exclusive lock, and gets in once it is
        // released.
        assertFalse(reader.await(100, TimeUnit.MILLISECONDS));
        lock2.exclusiveAccessUnlock();
        assertTrue(reader.await(5, TimeUnit.SECONDS));
    }
}
