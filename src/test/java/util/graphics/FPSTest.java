package util.graphics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FPSTest
{
	@Test
	public void rateAfterASecondOfFrames() throws InterruptedException
	{
		FPS fps = new FPS();
		int frames = 0;
		while (!fps.frame())
		{
			frames++;
			Thread.sleep(10);
		}
		// at most 100 frames a second with a 10 ms pause each
		assertTrue(fps.getFPS() > 10 && fps.getFPS() <= 100);
		assertTrue(frames > 10);
	}
}
