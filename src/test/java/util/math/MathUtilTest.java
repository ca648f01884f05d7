/*
 * Checks that MathUtil.top rounds up to a whole number: 2.3 gives 3, -2.3 gives -2, and 2.0 stays
 * 2.
 */
package util.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {
	@Test
	public void topRoundsUp() {
		assertEquals(3.0, MathUtil.top(2.3), 0);
		assertEquals(-2.0, MathUtil.top(-2.3), 0);
		assertEquals(2.0, MathUtil.top(2.0), 0);
	}
}
