package util.math.geometry;

import su.caltetia.util.Preconditions;

/**
 * Отрезок в двухмерном Евклидовом пространстве.
 */
public class Cut2D {
	/** Одна вершина. */
	private final Point2D a;
	/** Вторая вершина. */
	private final Point2D b;
	/**
	 * Endpoints sorted by x and by y form the bounding box used by pointInCut. On ties, left and
	 * bottom take b, and right and top take a.
	 */
	private final Point2D left;
	private final Point2D right;
	private final Point2D top;
	private final Point2D bottom;
	private final Line2D line;

	/**
	 * Создает отрезок заданный двумя вершинами.
	 * @param a Одна вершина.
	 * @param b Вторая вершина.
	 */
	public Cut2D(Point2D a, Point2D b) {
		this.a = Preconditions.checkNotNull(a, "a");
		this.b = Preconditions.checkNotNull(b, "b");
		// Line2D throws IllegalArgumentException when a equals b, so a zero-length cut cannot be
		// built.
		this.line = new Line2D(a, b);
		left = (a.x < b.x) ? a : b;
		right = (a.x >= b.x) ? a : b;
		bottom = (a.y < b.y) ? a : b;
		top = (a.y >= b.y) ? a : b;
	}

	/**
	 * Определяет, находится ли точка внутри отрезка (не путать с тем, лежит ли точка на прямой, на которой лежит
	 * данный отрезок).
	 * @param pt Точка.
	 * @return true - если точка находится в отрезке, иначе - false.
	 */
	public boolean pointInCut(Point2D pt) {
		// The exact bounding-box test runs first, because the line test below accepts points
		// within 1e-9 of the infinite line.
		if (pt.x < left.x || pt.x > right.x || pt.y < bottom.y || pt.y > top.y)
			return false;

		return line.pointBelongsToLine(pt);
	}

	/**
	 * Определяет, пересекается ли отрезок с прямой, и если пересекается, возвращает точку пересечения.
	 * @param line Прямая.
	 * @return Если отрезок пересекается с прямой, возвращает точку пересечения
	 * прямой и отрезка. Если отрезок и прямая параллельны или точка пересечения лежит вне отрезка, возвращает null.
	 */
	public Point2D getIntersectionPoint(Line2D line) {
		Point2D pt = this.line.getIntersectionPoint(line);

		if (pt == null)
			return null;

		// An intersection on the extension of the cut beyond its endpoints gives null.
		if (!pointInCut(pt))
			return null;
		else
			return pt;
	}

	/**
	 * The order of a and b matters, so the cut (a, b) is not equal to (b, a).
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 79 * hash + (this.a != null ? this.a.hashCode() : 0);
		hash = 79 * hash + (this.b != null ? this.b.hashCode() : 0);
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
		final Cut2D other = (Cut2D) obj;
		if (this.a != other.a && (this.a == null || !this.a.equals(other.a))) {
			return false;
		}
		if (this.b != other.b && (this.b == null || !this.b.equals(other.b))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Cut2D{" + "a=" + a + ", b=" + b + '}';
	}
}
