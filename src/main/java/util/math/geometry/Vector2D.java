package util.math.geometry;

/**
 * Вектор в двухмерном Евклидовом пространстве.
 */
public class Vector2D {

	/** Координата X вектора. */
	public double x;
	/** Координата Y вектора. */
	public double y;

	/**
	 * Создает вектор (x, y).
	 * @param x Координата X вектора.
	 * @param y Координата Y вектора.
	 */
	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
