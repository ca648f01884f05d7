package util;

/**
 * Pair of values: first and second.
 */
public class Pair<F, S>
{
    public final F first;
    public final S second;

    public Pair(final F first, final S second)
    {
        this.first = first;
        this.second = second;
    }
}
