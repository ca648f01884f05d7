/*
 * Checks that ScalingImagePaint stretches a bordered image nine-patch style. A 3x3 source image,
 * whose every pixel has its own colour, is painted into a white canvas with a one-pixel margin.
 * Single pixels are then read back to see which source piece landed where. The corners keep their
 * size, the edges fill their strips along one axis, the centre fills the rest, and nothing is
 * drawn outside the requested rectangle.
 */
package util.graphics.image;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ScalingImagePaintTest
{
	// 3x3 base image with 1-pixel borders: each of the nine pieces has its own colour
	private static final int[][] COLOURS = {
		{ 0xff0000, 0x00ff00, 0x0000ff },
		{ 0xffff00, 0x00ffff, 0xff00ff },
		{ 0x800000, 0x008000, 0x000080 } };

	private static BufferedImage paint(int w, int h)
	{
		BufferedImage base = new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 3; y++)
		{
			for (int x = 0; x < 3; x++)
			{
				base.setRGB(x, y, COLOURS[y][x]);
			}
		}
		// The canvas is two pixels larger than the painted area in each direction, so painting at
		// (1,1) leaves a white ring that reveals any overdraw.
		BufferedImage target = new BufferedImage(w + 2, h + 2, BufferedImage.TYPE_INT_RGB);
		Graphics g = target.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w + 2, h + 2);
		// Rectangle (1,1,1,1) marks the middle source pixel as the part that stretches, leaving a
		// one-pixel border on every side.
		new ScalingImagePaint(base, new Rectangle(1, 1, 1, 1)).paint(g, 1, 1, w, h);
		g.dispose();
		return target;
	}

	private static void assertPiece(BufferedImage image, int piece, int x, int y)
	{
		// Pieces are numbered row by row, with piece / 3 as the row and piece % 3 as the column,
		// so 4 is the centre and 8 is the bottom-right corner; the alpha byte is masked off before
		// comparing.
		assertEquals("pixel " + x + "," + y, COLOURS[piece / 3][piece % 3], image.getRGB(x, y) & 0xffffff);
	}

	@Test
	public void keepsCornersAndTilesFrameAndCentre()
	{
		// Width 6 and height 5 cover columns 1..6 and rows 1..5: the corners sit at the extremes,
		// the top and bottom edges on columns 2..5 and the side edges on rows 2..4.
		BufferedImage image = paint(6, 5); // painted at (1,1)..(6,5)
		assertPiece(image, 0, 1, 1);
		assertPiece(image, 2, 6, 1);
		assertPiece(image, 6, 1, 5);
		assertPiece(image, 8, 6, 5);
		for (int x = 2; x <= 5; x++)
		{
			assertPiece(image, 1, x, 1);
			assertPiece(image, 7, x, 5);
			for (int y = 2; y <= 4; y++)
			{
				assertPiece(image, 4, x, y);
			}
		}
		for (int y = 2; y <= 4; y++)
		{
			assertPiece(image, 3, 1, y);
			assertPiece(image, 5, 6, y);
		}
		// nothing outside the target rectangle
		assertEquals(0xffffff, image.getRGB(7, 6) & 0xffffff);
		assertEquals(0xffffff, image.getRGB(0, 0) & 0xffffff);
	}

	@Test
	public void targetNoLargerThanBordersGetsOnlyCorners()
	{
		// A 2x2 target holds exactly the four one-pixel corners, leaving no room for edge or
		// centre pixels, so (3,1) and (3,3) stay white.
		BufferedImage image = paint(2, 2);
		assertPiece(image, 0, 1, 1);
		assertPiece(image, 2, 2, 1);
		assertPiece(image, 6, 1, 2);
		assertPiece(image, 8, 2, 2);
		assertEquals(0xffffff, image.getRGB(3, 3) & 0xffffff);
		assertEquals(0xffffff, image.getRGB(3, 1) & 0xffffff);
	}
}
