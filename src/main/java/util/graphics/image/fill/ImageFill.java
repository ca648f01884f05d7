/*
 * Draws one image scaled into any given rectangle. TiledFill uses it for each tile.
 */
package util.graphics.image.fill;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Заливка изображением: изображение рисуется в заданный прямоугольник.
 */
public class ImageFill
{
	private final Image image;

	public ImageFill(Image image)
	{
		this.image = image;
	}

	public void paintFill(Graphics g, int x, int y, int w, int h)
	{
		g.drawImage(image, x, y, w, h, null);
	}
}
