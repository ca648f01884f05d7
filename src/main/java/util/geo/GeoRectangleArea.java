/*
 * Builds a latitude/longitude box, either from a center and a radius in meters or from two given
 * corners, and tests whether a point lies inside it; checkHit treats leftTop as the corner with
 * the larger latitude and smaller longitude.
 */
package util.geo;

/**
 * Прямоугольная область, заданная в полярных координатах.
 */
public class GeoRectangleArea
{
	public final GeoPoint leftTop;

	public final GeoPoint rightBottom;

	public GeoRectangleArea(GeoPoint center, double radius)
	{
		double latDegreeLength = 110944.44674080556;
		// Meters per longitude degree shrink with cos(latitude): at 60° it is about 55660, so a
		// 1000 m radius gives lonR ≈ 0.018° against latR ≈ 0.009°.
		double lonDegreeLength = 111319.44454313889 * Math.cos(Math.toRadians(center.latitude));
		double latR = radius / latDegreeLength;
		double lonR = radius / lonDegreeLength;
		this.leftTop = new GeoPoint(center.latitude + latR, center.longitude - lonR);
		this.rightBottom = new GeoPoint(center.latitude - latR, center.longitude + lonR);

	}

	public GeoRectangleArea(GeoPoint leftTop, GeoPoint rightBottom)
	{
		if (leftTop == null)
		{
			throw new NullPointerException("leftTop");
		}
		if (rightBottom == null)
		{
			throw new NullPointerException("rightBottom");
		}
		this.leftTop = leftTop;
		this.rightBottom = rightBottom;
	}

	/**
	 * Определяет, попадает ли указанная точка в заданную прямоугольную область.
	 * @param point проверяемая точка
	 * @return <code>true</code>, если точка попадает в прямоугольную область
	 */
	public boolean checkHit(GeoPoint point)
	{
		// All four bounds are inclusive, so a point exactly on an edge counts as a hit.
		return point.latitude >= rightBottom.latitude
			&& point.latitude <= leftTop.latitude
			&& point.longitude >= leftTop.longitude
			&& point.longitude <= rightBottom.longitude;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("GeoRectangleArea [");
		sb.append("leftTop=").append(leftTop);
		sb.append("rightBottom=").append(rightBottom);
		sb.append("]");
		return sb.toString();
	}

}
