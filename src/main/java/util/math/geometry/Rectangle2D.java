package util.math.geometry;

/**
 * Прямоугольник в двухмерном Евклидовом пространстве.
 * Все стороны прямоугольника параллельны осям координат.
 */
public class Rectangle2D {
	/**
	 * Corners are normalized: leftTop holds the minimum x and maximum y, and rightBottom the
	 * opposite.
	 */
	private final Point2D leftTop;
	private final Point2D rightBottom;

	/**
	 * Создает прямоугольник заданный двумя точками.
	 * @param pt1 Одна из точек.
	 * @param pt2 Другая точка.
	 */
	public Rectangle2D(Point2D pt1, Point2D pt2) {
		// Either diagonal in any order gives the same rectangle. (2,5),(0,1) gives leftTop (0,5)
		// and rightBottom (2,1).
		double minX = Math.min(pt1.x, pt2.x);
		double minY = Math.min(pt1.y, pt2.y);
		double maxX = Math.max(pt1.x, pt2.x);
		double maxY = Math.max(pt1.y, pt2.y);
		leftTop = new Point2D(minX, maxY);
		rightBottom = new Point2D(maxX, minY);
	}

	/**
	 * Проверяет принадлежность точки прямоугольнику.
	 * @param point Точка, положение которой относительно прямоугольника ищется.
	 * @return true - Если point лежит внутри прямоугольника или на его стороне.
	 *		false - Если point лежит вне прямоугольника.
	 */
	public boolean pointHits(Point2D point) {
		// Bounds are inclusive, so points on the sides hit, and a rectangle built from two equal
		// points contains that point.
		return point.x >= leftTop.x && point.x <= rightBottom.x
				&& point.y >= rightBottom.y && point.y <= leftTop.y;
	}

	@Override
	public int hashCode() {
		int hash = 5;
		hash = 89 * hash + (this.leftTop != null ? this.leftTop.hashCode() : 0);
		hash = 89 * hash + (this.rightBottom != null ? this.rightBottom.hashCode() : 0);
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
		final Rectangle2D other = (Rectangle2D) obj;
		if (this.leftTop != other.leftTop && (this.leftTop == null || !this.leftTop.equals(other.leftTop))) {
			return false;
		}
		if (this.rightBottom != other.rightBottom && (this.rightBottom == null || !this.rightBottom.equals(other.rightBottom))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Rectangle2D{lt=(" + this.leftTop.x + ";" + this.leftTop.y + "), rb=(" + this.rightBottom.x + ";" + this.rightBottom.y + ")}";
	}
}
