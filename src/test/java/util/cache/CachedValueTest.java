/*
 * Checks when CachedValue and CachedNullableValue report themselves expired: after their validity
 * has passed, or once setExpired is called.
 */
package util.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CachedValueTest {

    @Test
    public void expiresByTimeAndBySetExpired() throws InterruptedException {
        // A validity of 1 is over after the 20 ms sleep, while 3600000 is not.
        CachedValue<String> shortLived = new CachedValue<String>("v", 1);
        CachedValue<String> longLived = new CachedValue<String>("v", 3600000);
        CachedNullableValue<String> nullable = new CachedNullableValue<String>(null, 1);
        Thread.sleep(20);
        assertTrue(shortLived.isExpired());
        assertTrue(nullable.isExpired());
        assertFalse(longLived.isExpired());
        longLived.setExpired();
        assertTrue(longLived.isExpired());
    }

    @Test
    public void withoutValidityOnlySetExpiredAges() throws InterruptedException {
        // A validity of 0, and the constructor without one, make the value never age with time.
        CachedValue<String> value = new CachedValue<String>("v", 0);
        CachedNullableValue<String> nullable = new CachedNullableValue<String>(null);
        Thread.sleep(5);
        assertFalse(value.isExpired());
        assertFalse(nullable.isExpired());
        nullable.setExpired();
        assertTrue(nullable.isExpired());
    }

    @Test(expected = NullPointerException.class)
    public void cachedValueRefusesNull() {
        // Only CachedNullableValue accepts a null value.
        new CachedValue<String>(null, 10);
    }
}
