package util.math;

/**
 * Класс, содержащий методы для дополнения возможностей класса Math.
 */
public class MathUtil {
	/**
	 * Rounds up: 2.3 gives 3.0, -2.3 gives -2.0, and 2.0 stays 2.0.
	 */
	public final static double top(double a) {
		double floor = Math.floor(a);
		if(floor < a)
			return floor + 1;
		else
			return a;
	}
}
