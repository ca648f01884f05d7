package util.graphics;

/**
 * Класс для вычисления количества кадров в секунду.
 */
public class FPS
{
	private long startTime;
	private long endTime;
	private int nFrames;
	private double fps;

	{
		startTime = System.currentTimeMillis();
		endTime = startTime + 1000L;
		nFrames = 0;
		fps = 0;
	}

	/**
	 * Возвращает true, если произошёл пересчёт количества кадров в секунду.
	 * @return true, если произошёл пересчёт количества кадров в секунду.
	 */
	public final boolean frame()
	{
		nFrames++;
		long curTime = System.currentTimeMillis();
		// Frames are only counted until more than one second has passed since startTime.
		if (curTime > endTime)
		{
			long time = curTime - startTime;
			// Frames over the elapsed window, scaled to a per-second rate; the counter and the
			// window start again afterwards.
			fps = (nFrames * 1000.0) / time;
			nFrames = 0;
			startTime = curTime;
			endTime = startTime + 1000L;
			return true;
		}
		return false;
	}

	/**
	 * Возвращает последний вычисленный FPS.
	 * @return последний вычисленный FPS.
	 */
	public final double getFPS()
	{
		return fps;
	}
}
