package util.graphics.image.fill;

import java.awt.Graphics;

/**
 * Заливка плиткой: заливка повторяется плитками заданного размера слева направо и сверху вниз.
 */
public class TiledFill
{
	private final ImageFill fill;

	private final int tileWidth;

	private final int tileHeight;

	public TiledFill(ImageFill fill, int tileWidth, int tileHeight)
	{
		this.fill = fill;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	public void paintFill(Graphics g, int x, int y, int w, int h)
	{
		if (w <= 0 || h <= 0)
		{
			return;
		}
		// Рисуем в копии контекста, обрезанной по прямоугольнику: последние ряд и столбец плиток обрезаются, а не растягиваются
		Graphics clipped = g.create(x, y, w, h);
		try
		{
			for (int tileY = 0; tileY < h; tileY += tileHeight)
			{
				for (int tileX = 0; tileX < w; tileX += tileWidth)
				{
					fill.paintFill(clipped, tileX, tileY, tileWidth, tileHeight);
				}
			}
		}
		finally
		{
			clipped.dispose();
		}
	}
}
