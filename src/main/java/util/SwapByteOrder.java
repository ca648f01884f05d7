/*
 * Reverses the byte order of primitive values, converting between big-endian and little-endian
 * layouts. Each overload masks out bytes and shifts them into mirrored positions. The long version
 * swaps each 32-bit half and exchanges the halves, and the double version swaps its raw bit
 * pattern.
 */
package util;

public class SwapByteOrder
{
	public static final long swap(long value)
	{
		long b1 = value & 0xff;
		long b2 = (value & 0xff00) >> 8 & 0xff;
		long b3 = (value & 0xff0000) >> 16 & 0xff;
		long b4 = (value & 0xff000000) >> 24 & 0xff;

		long part1 = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;

		value >>= 32;

		b1 = value & 0xff;
		b2 = (value & 0xff00) >> 8 & 0xff;
		b3 = (value & 0xff0000) >> 16 & 0xff;
		b4 = (value & 0xff000000) >> 24 & 0xff;

		long part2 = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;

		return (part1 << 32) | part2;
	}

	public static final int swap(int value)
	{
		int b1 = value & 0xff;
		int b2 = (value & 0xff00) >> 8 & 0xff;
		int b3 = (value & 0xff0000) >> 16 & 0xff;
		int b4 = (value & 0xff000000) >> 24 & 0xff;

		// Example: 0x11223344 becomes 0x44332211.
		return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
	}

	public static final short swap(short value)
	{
		int b1 = value & 0xff;
		int b2 = (value & 0xff00) >> 8 & 0xff;

		return (short) ((b1 << 8) | b2);
	}

	public static final double swap(double value)
	{
		return Double.longBitsToDouble(SwapByteOrder.swap(Double.doubleToLongBits(value)));
	}
}
