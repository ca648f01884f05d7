/*
 * Checks that LCRandom is deterministic: seed 42 always yields the same first three values, and
 * two generators with the same seed give the same bounded values, each from 0 to 9 for a bound of
 * 10.
 */
package util.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LCRandomTest {

    @Test
    public void sameSeedSameSequence() {
        LCRandom random = new LCRandom(42);
        assertEquals(1083814273, random.nextInt());
        assertEquals(378494188, random.nextInt());
        assertEquals(-1815563429, random.nextInt());
        LCRandom a = new LCRandom(7);
        LCRandom b = new LCRandom(7);
        for (int i = 0; i < 100; i++) {
            int value = a.nextInt(10);
            assertEquals(value, b.nextInt(10));
            assertTrue(value >= 0 && value < 10);
        }
    }
}
