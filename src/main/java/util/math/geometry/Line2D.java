package util.math.geometry;

/**
 * Прямая в двухмерном Декартовом пространстве.
 *
 * Уравнение прямой: Ax + By + C = 0.
 */
public class Line2D {
	/**
	 * Every constructor normalizes the coefficients so that a*a + b*b = 1, and distances rely on
	 * this.
	 */
	public double a;
	public double b;
	public double c;

	/**
	 * Создает прямую заданную двумя точками.
	 * @param pt1 Точка1.
	 * @param pt2 Точка2.
	 * @throws IllegalArgumentException Если точки pt1 и pt2 равны.
	 */
	public Line2D(Point2D pt1, Point2D pt2) {
		if (pt1.equals(pt2))
			throw new IllegalArgumentException("Points are equal");

		// (a, b) is perpendicular to pt2 - pt1, and c makes both points satisfy the equation.
		// Example: (0,0),(2,0) gives a=0, b=2, c=0, which normalizes to b=1.
		a = pt1.y - pt2.y;
		b = pt2.x - pt1.x;
		c = pt1.x * pt2.y - pt1.y * pt2.x;
		normalize();
	}

	/**
	 * Создает прямую, проходящую через точку pt, с вектором нормали normal.
	 * @param pt Точка.
	 * @param normal Вектор нормали.
	 */
	public Line2D(Point2D pt, Vector2D normal) {
		constructByNormal(pt, normal);
	}

	/**
	 * Создает прямую проходящую через точку pt и перпендикулярную
	 * прямой normalLine.
	 * @param pt Точка.
	 * @param normalLine Прямая.
	 * @see constructByNormal(Point2D, Vector2D)
	 */
	public Line2D(Point2D pt, Line2D normalLine) {
		Vector2D normal = null;
		// The new normal is the direction of normalLine, (b, -a) scaled by 1/b. The two special
		// cases avoid dividing by zero.
		if (normalLine.a == 0) {
			normal = new Vector2D(1, 0);
		} else if (normalLine.b == 0) {
			normal = new Vector2D(0, 1);
		} else {
			normal = new Vector2D(1, -normalLine.a / normalLine.b);
		}
		constructByNormal(pt, normal);
	}

	/**
	 * Задает прямую, проходящую через точку pt, с вектором нормали normal.
	 * @param pt Точка.
	 * @param normal Вектор нормали.
	 */
	private void constructByNormal(Point2D pt, Vector2D normal) {
		a = normal.x;
		b = normal.y;
		// c is chosen so that pt itself satisfies the equation.
		c = -a * pt.x - b * pt.y;
		normalize();
	}

	/**
	 * Вычисляет значение левой части уравнения прямой.
	 * @param pt Точка.
	 * @return Значения левой части уравнения прямой для заданной точки.
	 */
	public double getEquationValue(Point2D pt) {
		return a * pt.x + b * pt.y + c;
	}

	/**
	 * Возвращает расстояние до прямой для заданной точки.
	 * @param pt Точка, до которой вычисляется расстояние
	 * @return Расстояние до прямой от точки pt.
	 */
	public double getDistanceToLine(Point2D pt) {
		// This is a true distance only because the coefficients are normalized.
		return Math.abs(getEquationValue(pt));
	}

	/**
	 * Возвращает точку пересечения с прямой line. Если прямые параллельны, возвращает null.
	 * @param line Прямая, точка пересечения с которой ищется.
	 * @return Точка пересечения или null.
	 */
	public Point2D getIntersectionPoint(Line2D line) {
		// A zero determinant means the lines are parallel or coincident, and both cases return
		// null.
		if (a * line.b - b * line.a == 0.0)
			return null;

		// The line with non-zero a is used to solve for x. One always exists, since both a being
		// zero would make the determinant zero.
		Line2D first = (a != 0.0D) ? this : line;
		Line2D second = (first == this) ? line : this;
		double y = (second.a * first.c - second.c * first.a) / (second.b * first.a - second.a * first.b);
		double x = -(first.b * y + first.c) / first.a;
		return new Point2D(x, y);
	}

	/**
	 * Проверяет, принадлежит ли точка pt данной прямой.
	 * @param pt Точка.
	 * @return true - если точка pt принадлежит данной прямой, иначе - false.
	 */
	public boolean pointBelongsToLine(Point2D pt) {
		// The tolerance absorbs rounding, and with normalized coefficients it is a distance.
		return Math.abs(getEquationValue(pt)) <= 1e-9;
	}

	/**
	 * Проверяет, принадлежат ли заданные точки одной полуплоскости.
	 * @param pt1 Точка1.
	 * @param pt2 Точка2.
	 * @return
	 *	true - Если обе точки принадлежат одной полуплоскости.
	 *	false - Если обе точки принадлежат разным полуплоскостям.
	 *  	Если хоть одна точка лежит на прямой, возвращается true.
	 */
	public boolean pointsBelongsToSameSemispace(Point2D pt1, Point2D pt2) {
		double val1 = getEquationValue(pt1);
		double val2 = getEquationValue(pt2);
		// Unlike pointBelongsToLine, these are exact zero tests with no tolerance.
		return val1 == 0.0 || val2 == 0.0 || val1 < 0.0 && val2 < 0.0
				|| val1 > 0.0 && val2 > 0.0;
	}

	/**
	 * Divides by the length of the normal, so a zero normal vector gives NaN coefficients.
	 */
	private void normalize() {
		double nc = Math.sqrt(a * a + b * b);
		a /= nc;
		b /= nc;
		c /= nc;
	}

	@Override
	public String toString() {
		// Prints 30 decimals, cuts from the first run of ten zeros and drops a trailing separator.
		// For example, 0.5 prints as 0.5.
		String sa = String.format("%.30f", a).replaceFirst("0{10,}.*", "").replaceFirst("[,|.]$", "");
		String sb = String.format("%+.30f", b).replaceFirst("0{10,}.*", "").replaceFirst("[,|.]$", "");
		String sc = String.format("%+.30f", c).replaceFirst("0{10,}.*", "").replaceFirst("[,|.]$", "");
		return String.format("%s[%sx%sy%s=0]" , this.getClass().getSimpleName(), sa, sb, sc).
				replaceAll("1([x|y])", "$1").
				replaceAll(",", "\\.");
	}
}
