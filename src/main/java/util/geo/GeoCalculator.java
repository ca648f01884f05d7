package util.geo;

/**
 * Класс для вычисления расстояния между точками на глобусе.
 */
public class GeoCalculator
{
	/**
	 * Shared instance behind all static methods, so every static call reads and updates the same
	 * cached longitude scale; distance is synchronized, so a call never uses another's scale.
	 */
	private static final GeoCalculator globalInstance = new GeoCalculator();

	/**
	 * Earth radius in meters; the spherical branch multiplies the central angle by it, so results
	 * are in meters.
	 */
	private static final int EARTH_RADIUS = 6372795;

	/**
	 * Константы для вычисления расстояния по формуле приближения для близких точек.
	 */
	private class FastDistanceCalc
	{
		// Количество километров в градусе
		private static final double KM_PER_LAT_DEGREE = 110.94674080555556;
		// Количество километров в градусе при lat=0
		private static final double KM_PER_LON_DEGREE = 111.31954313888889;

		// Максимальная разница широт
		private static final double MAX_LAT_DIFF = 0.01;
		// Максимальная разница долгот
		private static final double MAX_LON_DIFF = 0.01;

		/**
		 * The fast branch is taken only when lat1, as given, is below this value.
		 */
		private static final double MAX_LATITUDE = 75.;
	}

	private double cachedLat = 0.; // Запомненный градус
	/**
	 * Kilometers per degree of longitude at cachedLat; it starts at the equator value because
	 * cachedLat starts at 0.
	 */
	private double cached_KM_PER_LON_DEGREE = FastDistanceCalc.KM_PER_LON_DEGREE * Math.cos(Math.toRadians(cachedLat));

	/**
	 * Вычисление расстояния двух точек на земле.
	 * 
	 * @param pt1
	 *            первая точка
	 * @param pt2
	 *            вторая точка
	 * @return расстояние между точками в метрах
	 */
	public static double calcDistance(final GeoPoint pt1, final GeoPoint pt2)
	{
		return globalInstance.distance(pt1, pt2);
	}

	/**
	 * Вычисление расстояния двух точек на земле.
	 */
	public static double calcDistance(final double lat1, final double lon1, final double lat2, final double lon2)
	{
		return globalInstance.distance(lat1, lon1, lat2, lon2);
	}

	public double distance(GeoPoint pt1, GeoPoint pt2)
	{
		return distance(pt1.latitude, pt1.longitude, pt2.latitude, pt2.longitude);
	}
	
	/**
	 * Вычисление расстояния двух точек на земле.
	 * 
	 * @param lat1
	 *            широта первой точки
	 * @param lon1
	 *            долгота первой точки
	 * @param lat2
	 *            широта второй точки
	 * @param lon2
	 *            долгота второй точки
	 * @return расстояние между точками в метрах
	 */
	public synchronized double distance(final double lat1, final double lon1, final double lat2, final double lon2)
	{
		double latDiff = Math.abs(lat1 - lat2);
		double lonDiff = Math.abs(lon1 - lon2);
		// The flat approximation runs only when both differences are under 0.01 degree and lat1 is
		// below MAX_LATITUDE; any other input goes to the spherical formula below.
		if (lat1 < FastDistanceCalc.MAX_LATITUDE && latDiff < FastDistanceCalc.MAX_LAT_DIFF && lonDiff < FastDistanceCalc.MAX_LON_DIFF)
		{
			// Вычисления быстрым методом
			if (Math.abs(lat1 - cachedLat) > 1.)
			{
				// The scale is recomputed only when lat1 is more than one degree from the cached
				// latitude, so nearby calls reuse one cosine.
				cachedLat = lat1;
				cached_KM_PER_LON_DEGREE = FastDistanceCalc.KM_PER_LON_DEGREE * Math.cos(Math.toRadians(cachedLat));
			}
			final double lPathLat = latDiff * FastDistanceCalc.KM_PER_LAT_DEGREE;
			final double lPathLon = lonDiff * cached_KM_PER_LON_DEGREE;
			// Example: 0.001 degree of latitude gives 0.001 * 110.9467 = 0.111 km, returned as
			// about 111 meters.
			final double lPath = Math.sqrt(lPathLat * lPathLat + lPathLon * lPathLon);
			return lPath * 1000;
		}

		double lat1Sin = Math.sin(lat1 * Math.PI / 180.);
		double lat2Sin = Math.sin(lat2 * Math.PI / 180.);

		double lat1Cos = Math.cos(lat1 * Math.PI / 180.);
		double lat2Cos = Math.cos(lat2 * Math.PI / 180.);

		double deltaLongSin = Math.sin((lon2 - lon1) * Math.PI / 180.);
		double deltaLongCos = Math.cos((lon2 - lon1) * Math.PI / 180.);

		// atan returns -π/2..π/2, so when the denominator is negative (points more than a quarter
		// circle apart) the angle comes out negative.
		double lDistAz = Math.atan((Math.sqrt((lat2Cos * deltaLongSin) * (lat2Cos * deltaLongSin) + (lat1Cos * lat2Sin - lat1Sin * lat2Cos * deltaLongCos) * (lat1Cos * lat2Sin - lat1Sin * lat2Cos * deltaLongCos)) / (lat1Sin * lat2Sin + lat1Cos
				* lat2Cos * deltaLongCos)));

		// Moves a negative angle into 0..π.
		while (lDistAz < 0.)
		{
			lDistAz += Math.PI;
		}
		return EARTH_RADIUS * lDistAz;
	}

	/**
	 * Вычисление азимута между двумя точками
	 */
	public static double calcAzimuth(final GeoPoint pt1, final GeoPoint pt2)
	{
		return globalInstance.azimuth(pt1, pt2);
	}

	/**
	 * Вычисление азимута между двумя точками
	 */
	public static double calcAzimuth(final double lat1, final double lon1, final double lat2, final double lon2)
	{
		return globalInstance.azimuth(lat1, lon1, lat2, lon2);
	}
	
	/**
	 * Вычисление азимута между двумя точками
	 */
    public double azimuth(final GeoPoint pt1, final GeoPoint pt2)
    {
        return azimuth(pt1.latitude, pt1.longitude, pt2.latitude, pt2.longitude);
    }	
	
    /**
     * Вычисление азимута между двумя точками
     */
    public double azimuth(final double lat1, final double lon1, final double lat2, final double lon2)
    {
        double lat1Sin = Math.sin(lat1 * Math.PI / 180.);
        double lat2Sin = Math.sin(lat2 * Math.PI / 180.);

        double lat1Cos = Math.cos(lat1 * Math.PI / 180.);
        double lat2Cos = Math.cos(lat2 * Math.PI / 180.);

        double deltaLongSin = Math.sin((lon2 - lon1) * Math.PI / 180.);
        double deltaLongCos = Math.cos((lon2 - lon1) * Math.PI / 180.);

        double R1 = lat1Cos * lat2Sin - lat1Sin * lat2Cos * deltaLongCos;
        double R2 = deltaLongSin * lat2Cos;

        // atan gives -90..90 degrees, and 180 is added when R1 is negative. If R1 is 0 the
        // division yields an infinity and atan returns ±90.
        double azimuth = Math.atan(-R2 / R1) * 180. / Math.PI;

        if (R1 < 0.)
        {
            azimuth = azimuth + 180.;
        }

        // The int cast truncates to whole degrees before wrapping. Example: 30.7 becomes 210, then
        // 30, then -30 degrees, which the next line turns into 330.
        double anglerad2 = -((int) (azimuth + 180.) % 360 - 180) * Math.PI / 180.;
        // Wraps into [0, 2π), even for negative angles.
        anglerad2 = anglerad2 - 2. * Math.PI * Math.floor(anglerad2 / (2. * Math.PI));
        double angledeg = (anglerad2 * 180.) / Math.PI;

        return angledeg;
    }
	
	public static double calcLatDelta(double lat, double meters)
	{
		// Measures a millionth of a degree at this latitude and scales it linearly. For lat below
		// 75 this step always takes the fast branch.
		double distance = calcDistance(lat, 0, lat + 0.000001, 0);
		return 0.000001 * meters / distance;
	}

	public static double calcLonDelta(double lat, double meters)
	{
		// Same linear scaling along longitude. The result grows as lat moves away from the
		// equator, because a degree of longitude shrinks.
		double distance = calcDistance(lat, 0, lat, 0.000001);
		return 0.000001 * meters / distance;
	}
}
