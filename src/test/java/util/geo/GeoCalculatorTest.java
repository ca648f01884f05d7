/*
 * Exercises GeoCalculator distances in metres and azimuths in degrees clockwise from north. It
 * also tests the helpers that turn a distance into latitude and longitude deltas, and
 * GeoRectangleArea hit tests built either from a centre and a distance or from two corners. A
 * threaded test checks that simultaneous calls at different latitudes each give the same result
 * they give alone.
 */
package util.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class GeoCalculatorTest
{
	@Test
	public void distancesAndAzimuthsInMetresAndDegrees()
	{
		// far points: the spherical formula
		assertEquals(633200, GeoCalculator.calcDistance(new GeoPoint(55.7558, 37.6173), new GeoPoint(59.9343, 30.3351)), 100);
		// more than a quarter circle apart
		assertEquals(6372795 * Math.PI * 2 / 3, GeoCalculator.calcDistance(0, 0, 0, 120), 1);
		// near points: the flat approximation, a longitude degree shrinking with latitude
		assertEquals(110.95, GeoCalculator.calcDistance(0, 0, 0.001, 0), 0.01);
		// At latitude 60 a longitude degree is half as long as at the equator (cos 60° = 0.5), so
		// 0.001° is about 55.66 m instead of 111.3 m.
		assertEquals(55.66, GeoCalculator.calcDistance(60, 0, 60, 0.001), 0.01);
		// Azimuth is taken from the first point to the second: north is 0, east 90, south 180 and
		// west 270.
		assertEquals(0, GeoCalculator.calcAzimuth(new GeoPoint(0, 0), new GeoPoint(1, 0)), 1e-9);
		assertEquals(90, GeoCalculator.calcAzimuth(0, 0, 0, 1), 1e-9);
		assertEquals(180, GeoCalculator.calcAzimuth(0, 0, -1, 0), 1e-9);
		assertEquals(270, GeoCalculator.calcAzimuth(0, 0, 0, -1), 1e-9);
	}

	@Test
	public void concurrentCallsFarApartInLatitudeUseTheirOwnScale() throws InterruptedException
	{
		// Counts results that differ from the single-threaded value; any nonzero count means the
		// concurrent calls disturbed each other.
		final AtomicInteger wrong = new AtomicInteger();
		Thread[] threads = new Thread[2];
		for (int t = 0; t < threads.length; t++)
		{
			// Thread 0 works at latitude 0 and thread 1 at latitude 60, where the expected
			// distances differ by a factor of two.
			final double lat = t * 60;
			final double expected = GeoCalculator.calcDistance(lat, 0, lat, 0.001);
			threads[t] = new Thread()
			{
				public void run()
				{
					for (int i = 0; i < 2000000; i++)
					{
						if (GeoCalculator.calcDistance(lat, 0, lat, 0.001) != expected)
							wrong.incrementAndGet();
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads)
		{
			thread.join();
		}
		assertEquals(0, wrong.get());
	}

	@Test
	public void latAndLonDeltasForADistance()
	{
		// A latitude degree is taken as 110946.74 m, so 1000 m is about 0.00901°; at latitude 60 a
		// longitude degree is 111319.54 × 0.5 m, so 1000 m is about 0.01797°.
		assertEquals(1000 / 110946.74, GeoCalculator.calcLatDelta(0, 1000), 1e-7);
		assertEquals(1000 / (111319.54 * 0.5), GeoCalculator.calcLonDelta(60, 1000), 1e-6);
	}

	@Test
	public void areaHitTest()
	{
		// A 1000 m area around (60, 30) reaches about 0.0090° of latitude and 0.0180° of longitude
		// on each side, so 60.0089 and 30.0179 are inside while 60.0091 and 29.9819 fall just
		// outside.
		GeoRectangleArea area = new GeoRectangleArea(new GeoPoint(60, 30), 1000);
		assertTrue(area.checkHit(new GeoPoint(60, 30)));
		assertTrue(area.checkHit(new GeoPoint(60.0089, 30.0179)));
		assertFalse(area.checkHit(new GeoPoint(60.0091, 30)));
		assertFalse(area.checkHit(new GeoPoint(60, 29.9819)));
		// The corners are given top-left then bottom-right, and the point (1,1) on the boundary
		// counts as a hit.
		area = new GeoRectangleArea(new GeoPoint(1, 0), new GeoPoint(0, 1));
		assertTrue(area.checkHit(new GeoPoint(1, 1)));
		assertFalse(area.checkHit(new GeoPoint(0.5, -0.1)));
	}
}
