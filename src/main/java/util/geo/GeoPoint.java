package util.geo;

/**
 * Точка на глобусе: широта и долгота в градусах.
 */
public class GeoPoint
{
	public final double latitude;

	public final double longitude;

	public GeoPoint(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString()
	{
		return "GeoPoint [latitude=" + latitude + ", longitude=" + longitude + "]";
	}

}
