/*
 * Checks that NamedThreadsFactory names each new thread as the base name, a dash and a counter
 * that starts at 1 and rises by one for each thread.
 */
package util.thread;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NamedThreadsFactoryTest {

    @Test
    public void threadsAreNumberedFromOne() {
        NamedThreadsFactory factory = new NamedThreadsFactory("base");
        Runnable r = new Runnable() {
            public void run() {
            }
        };
        assertEquals("base-1", factory.newThread(r).getName());
        assertEquals("base-2", factory.newThread(r).getName());
    }
}
