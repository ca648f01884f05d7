package util.graphics.image;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import util.graphics.image.fill.BorderFill;
import util.graphics.image.fill.ImageFill;
import util.graphics.image.fill.TiledFill;

/**
 * Paints the base image at any size: the eight border pieces go to BorderFill, and the center
 * sub-image goes to TiledFill.
 */
public class ScalingImagePaint
{
	private final BufferedImage baseImage;

	private final Rectangle centerRegionRect;

	private final Insets borderInsets;

	private final BorderFill borderFill;

	private final TiledFill centerFill;

	/**
	 * @param baseImage базовое изображение, по которому создаётся заливка
	 * @param centerRegionRect Прямоугольная область, задающая координаты середины изображения. По остальным сторонам, относительно этого прямоугольника задаются границы рамки, по которым
	 *            изображение растягиваться не будет.
	 */
	public ScalingImagePaint(BufferedImage baseImage, Rectangle centerRegionRect)
	{
		if (baseImage == null)
		{
			throw new NullPointerException("baseImage");
		}
		if (centerRegionRect == null)
		{
			throw new NullPointerException("centerRegionRect");
		}
		this.baseImage = baseImage;
		this.centerRegionRect = centerRegionRect;
		// Insets are the margins around the center rect. Example: a 30x20 image with center
		// (10,5,12,8) gives top 5, left 10, bottom 7, right 8. The rect must lie inside the image,
		// or an inset goes negative and getSubimage below throws.
		this.borderInsets = new Insets(centerRegionRect.y, centerRegionRect.x, baseImage.getHeight(null) - centerRegionRect.height - centerRegionRect.y, baseImage.getWidth(null)
				- centerRegionRect.width - centerRegionRect.x);
		// Рёбра заливки
		int borderLeft = borderInsets.left;
		int borderRight = borderInsets.right;
		int borderTop = borderInsets.top;
		int borderBottom = borderInsets.bottom;
		// Размеры заливки центра
		int centerX = centerRegionRect.x;
		int centerY = centerRegionRect.y;
		int centerW = centerRegionRect.width;
		int centerH = centerRegionRect.height;

		// Eight rectangles, clockwise from the top middle. BorderFill receives them in this order.
		this.borderFill = new BorderFill(baseImage, new Rectangle[]
		{ // Всё по часовой стрелке, начиная с верхней средней части
		new Rectangle(borderLeft, 0, centerW, borderTop), // Top
				new Rectangle(borderLeft + centerW, 0, borderRight, borderTop), // TopRight
				new Rectangle(borderLeft + centerW, borderTop, borderRight, centerH), // Right
				new Rectangle(borderLeft + centerW, borderTop + centerH, borderRight, borderBottom), // RightBottom
				new Rectangle(borderLeft, borderTop + centerH, centerW, borderBottom), // Bottom
				new Rectangle(0, borderTop + centerH, borderLeft, borderBottom), // LeftBottom
				new Rectangle(0, borderTop, borderLeft, centerH), // Left
				new Rectangle(0, 0, borderLeft, borderTop) // TopLeft
				});
		// Центр нашей заливки
		this.centerFill = new TiledFill(new ImageFill(baseImage.getSubimage(centerX, centerY, centerW, centerH)), centerW, centerH);
	}

	public Image getBaseImage()
	{
		return baseImage;
	}

	public Rectangle getCenterRegionRect()
	{
		return centerRegionRect;
	}

	public Insets getBorderInsets()
	{
		return borderInsets;
	}

	public void paint(Graphics g, int x, int y, int w, int h)
	{
		borderFill.paintFill(g, x, y, w, h);
		// The center starts at its original inset offset. Its size is the target size minus both
		// insets, clamped to zero when the target is smaller than the borders.
		centerFill.paintFill(g, x + centerRegionRect.x, y + centerRegionRect.y,
		// Если стандартные границы больше реального размера рисуемой области, то размер центра делаем нуль
				Math.max(0, w - borderInsets.left - borderInsets.right), Math.max(0, h - borderInsets.top - borderInsets.bottom));
	}
}
