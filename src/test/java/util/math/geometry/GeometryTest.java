/*
 * Exercises the 2D geometry types: line and segment intersection, point-to-line distance, and
 * tests for which side of a line a point lies on. It also covers lines built as a perpendicular
 * through a point or from a normal, and point-in-polygon and point-in-rectangle hits on edges and
 * vertices, including cases where the ray passes through a vertex. Constructors are checked to
 * refuse a line through a single point and a null point array.
 */
package util.math.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {

	private static Point2D p(double x, double y) {
		return new Point2D(x, y);
	}

	@Test
	public void linesAndCutsIntersect() {
		Line2D diagonal = new Line2D(p(0, 0), p(2, 2));
		Line2D vertical = new Line2D(p(1, -5), p(1, 5));
		assertEquals(p(1, 1), diagonal.getIntersectionPoint(vertical));
		assertNull(diagonal.getIntersectionPoint(new Line2D(p(0, 1), p(1, 2)))); // parallel
		// The distance from (2,0) to the line y = x is |2 - 0| / √2 = √2.
		assertEquals(Math.sqrt(2), diagonal.getDistanceToLine(p(2, 0)), 1e-12);
		// (0,1) and (-5,0) both lie above y = x, while (1,0) lies below it.
		assertTrue(diagonal.pointsBelongsToSameSemispace(p(0, 1), p(-5, 0)));
		assertFalse(diagonal.pointsBelongsToSameSemispace(p(0, 1), p(1, 0)));
		// perpendicular through a point, and a line by its normal
		Line2D perpendicular = new Line2D(p(0, 2), diagonal);
		// The perpendicular from (0,2) meets y = x at its foot, (1,1).
		assertEquals(p(1, 1), perpendicular.getIntersectionPoint(diagonal));
		// Normal (1,0) through (3,0) gives the vertical line x = 3, which contains (3,7).
		assertTrue(new Line2D(p(3, 0), new Vector2D(1, 0)).pointBelongsToLine(p(3, 7)));

		Cut2D cut = new Cut2D(p(0, 0), p(2, 2));
		assertEquals(p(1, 1), cut.getIntersectionPoint(vertical));
		assertNull(cut.getIntersectionPoint(new Line2D(p(3, -5), p(3, 5)))); // beyond the end
		// The end point counts as part of the segment; (3,3) lies on the same line but beyond the
		// end.
		assertTrue(cut.pointInCut(p(2, 2)));
		assertFalse(cut.pointInCut(p(3, 3)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void lineThroughOnePointIsRefused() {
		new Line2D(p(1, 1), p(1, 1));
	}

	@Test
	public void pointInPolygonAndRectangle() {
		// A square with a notch cut from the top edge down to (2,2); the point (2,3) sits inside
		// the notch.
		Polygon2D polygon = new Polygon2D(new Point2D[] {p(0, 0), p(4, 0), p(4, 4), p(2, 2), p(0, 4)});
		assertTrue(polygon.pointHits(p(1, 1)));
		assertTrue(polygon.pointHits(p(3, 2.5)));
		assertFalse(polygon.pointHits(p(2, 3))); // in the notch
		assertFalse(polygon.pointHits(p(5, 1)));
		assertTrue(polygon.pointHits(p(4, 2))); // on an edge
		assertTrue(polygon.pointHits(p(0, 0))); // a vertex
		// the ray from the centre of a diamond passes through its right vertex
		Polygon2D diamond = new Polygon2D(new Point2D[] {p(0, 1), p(1, 0), p(2, 1), p(1, 2)});
		// The centre counts as inside even though its ray meets two edges at their shared vertex
		// (2,1), so that meeting must count as a single crossing.
		assertTrue(diamond.pointHits(p(1, 1)));
		assertFalse(diamond.pointHits(p(-1, 2))); // the ray touches the top vertex only

		// Corners (2,5) and (0,1) span x from 0 to 2 and y from 1 to 5. The corner itself counts
		// as a hit, and the rectangle built from the other diagonal pair is equal to this one.
		Rectangle2D rect = new Rectangle2D(p(2, 5), p(0, 1));
		assertTrue(rect.pointHits(p(1, 3)));
		assertTrue(rect.pointHits(p(2, 5)));
		assertFalse(rect.pointHits(p(2.1, 3)));
		assertEquals(rect, new Rectangle2D(p(0, 5), p(2, 1)));
	}

	@Test(expected = NullPointerException.class)
	public void polygonRefusesNullPoints() {
		new Polygon2D(null);
	}
}
