package util.math.geometry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import su.caltetia.util.Preconditions;

/**
 * A closed polygon given by its vertices in order. The last vertex connects back to the first.
 */
public class Polygon2D {
	private final Point2D[] points;
	private final Cut2D[] edges;
	private double outsideRight;

	public Polygon2D(Point2D[] points) {
		this.points = Preconditions.checkNotNull(points, "points");
		if (points.length < 3) {
			throw new IllegalArgumentException("points.length < 3: " + points.length);
		}
		this.edges = makeEdges(points);
		double max_x = points[0].x;
		for (int i = 1; i < points.length; i++) {
			if (points[i].x > max_x) {
				max_x = points[i].x;
			}
		}
		// An x strictly to the right of every vertex, so the ray's far point is outside.
		outsideRight = max_x + 1.0;
	}

	public List<Point2D> getPoints() {
		return Collections.unmodifiableList(Arrays.asList(points));
	}

	public boolean pointHits(Point2D pt) {
		int numIntersect = 0;
		// The ray's second point must differ from pt, otherwise Line2D throws.
		double x_right = (outsideRight != pt.x)
			? outsideRight
			: outsideRight + 1.0;
		Line2D ray = new Line2D(pt, new Point2D(x_right, pt.y));
		for (int i = 0; i < edges.length; i++) {
			Cut2D edge = edges[i];
			// Points on the border count as inside.
			if (edge.pointInCut(pt)) {
				return true;
			}
			Point2D intPt = edge.getIntersectionPoint(ray);

			// Line2D is infinite in both directions, so only hits at or to the right of pt belong
			// to the ray. An edge counts only if one end is above the ray and the other is not,
			// so a vertex on the ray counts once where the border crosses it and not where it
			// only touches.
			if (intPt != null && intPt.x >= pt.x
				&& (points[i].y > pt.y) != (points[(i + 1) % points.length].y > pt.y)) {
				++numIntersect;
			}
		}
		// Even-odd rule: an odd number of crossings means inside.
		return (numIntersect % 2 == 1);
	}

	/**
	 * Edge i joins vertex i and i+1, and the last edge closes the ring. Two consecutive equal
	 * vertices make Cut2D throw.
	 */
	private Cut2D[] makeEdges(Point2D[] points) {
		Cut2D[] edges = new Cut2D[points.length];
		for (int i = 0; i < edges.length - 1; i++) {
			edges[i] = new Cut2D(points[i], points[i + 1]);
		}
		edges[points.length - 1] = new Cut2D(points[points.length - 1], points[0]);
		return edges;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 43 * hash + Arrays.deepHashCode(points);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Polygon2D other = (Polygon2D) obj;
		if (!Arrays.deepEquals(this.points, other.points)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Polygon2D{" + "points=" + Arrays.toString(points) + '}';
	}
}
