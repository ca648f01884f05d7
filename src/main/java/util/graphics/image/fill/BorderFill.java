package util.graphics.image.fill;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Заливка рамки: углы рисуются в своём размере, стороны между ними заполняются плиткой, так что рамка не растягивается.
 */
public class BorderFill
{
	// Порядок частей рамки, как их передаёт ScalingImagePaint: по часовой стрелке, начиная с верхней средней части
	private static final int TOP = 0, TOP_RIGHT = 1, RIGHT = 2, RIGHT_BOTTOM = 3, BOTTOM = 4, LEFT_BOTTOM = 5, LEFT = 6, TOP_LEFT = 7;

	private final Rectangle[] pieces;

	/**
	 * Заливки частей рамки; null для пустой части (нулевой ширины или высоты).
	 */
	private final TiledFill[] fills;

	public BorderFill(BufferedImage image, Rectangle[] pieces)
	{
		this.pieces = pieces;
		this.fills = new TiledFill[pieces.length];
		for (int i = 0; i < pieces.length; i++)
		{
			Rectangle piece = pieces[i];
			if (!piece.isEmpty())
			{
				fills[i] = new TiledFill(new ImageFill(image.getSubimage(piece.x, piece.y, piece.width, piece.height)), piece.width, piece.height);
			}
		}
	}

	public void paintFill(Graphics g, int x, int y, int w, int h)
	{
		int left = pieces[LEFT].width;
		int right = pieces[RIGHT].width;
		int top = pieces[TOP].height;
		int bottom = pieces[BOTTOM].height;
		// Стороны - между углами
		paintPiece(g, TOP, x + left, y, w - left - right, top);
		paintPiece(g, RIGHT, x + w - right, y + top, right, h - top - bottom);
		paintPiece(g, BOTTOM, x + left, y + h - bottom, w - left - right, bottom);
		paintPiece(g, LEFT, x, y + top, left, h - top - bottom);
		// Углы - в своём размере
		paintPiece(g, TOP_RIGHT, x + w - right, y, right, top);
		paintPiece(g, RIGHT_BOTTOM, x + w - right, y + h - bottom, right, bottom);
		paintPiece(g, LEFT_BOTTOM, x, y + h - bottom, left, bottom);
		paintPiece(g, TOP_LEFT, x, y, left, top);
	}

	private void paintPiece(Graphics g, int piece, int x, int y, int w, int h)
	{
		if (fills[piece] != null)
		{
			fills[piece].paintFill(g, x, y, w, h);
		}
	}
}
