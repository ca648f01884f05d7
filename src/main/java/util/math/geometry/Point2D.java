package util.math.geometry;

/**
 * Точка в двухмерном Евклидовом пространстве.
 */
public class Point2D {

	/** Координата X точки. */
	public double x;
	/** Координата Y точки. */
	public double y;

	/**
	 * Создает новую точку (x, y).
	 * @param x Координата X точки.
	 * @param y Координата Y точки.
	 */
	public Point2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Находит расстояние до другой точки.
	 * @param pt Точка, расстояние до которой ищется.
	 * @return Расстояние до точки pt.
	 */
	public double getDistance(Point2D pt) {
		double x = this.x - pt.x;
		double y = this.y - pt.y;
		return Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Point2D)) return false;
		Point2D pt = (Point2D)obj;
		// Exact comparison with no tolerance, which Line2D uses to reject equal points.
		return x == pt.x && y == pt.y;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		// Folds the 64-bit pattern of each coordinate into an int.
		hash = 37 * hash + (int) (Double.doubleToLongBits(this.x) ^ (Double.doubleToLongBits(this.x) >>> 32));
		hash = 37 * hash + (int) (Double.doubleToLongBits(this.y) ^ (Double.doubleToLongBits(this.y) >>> 32));
		return hash;
	}

	@Override
	public String toString() {
		// Trims trailing zeros from the 30-digit form: 2.5 prints as 2.5 and 3.0 as 3.
		String sx = String.format("%.30f", x).replaceFirst("0{10,}.*", "").replaceFirst("[,|.]$", "");
		String sy = String.format("%.30f", y).replaceFirst("0{10,}.*", "").replaceFirst("[,|.]$", "");
		return String.format("%s[x:%s;y:%s]" , this.getClass().getSimpleName(), sx, sy);
	}
}
