/*
 * Holds a pair of non-null values and orders pairs by their first values, then by their second
 * values. The constructor checks that the runtime class of each value implements Comparable, and
 * the unchecked casts in compareTo depend on that check.
 */
package util;

public class ComparablePair<F, S>
        extends Pair <F, S>
        implements Comparable <ComparablePair<F, S>>
{
    public ComparablePair(final F key, final S value)
    {
        super(key, value);

        Class <F> cFirst;
        Class <S> cSecond;

        // both key and value are required
        if (key == null)
        {
            throw new NullPointerException("key");
        }
        else if (value == null)
        {
            throw new NullPointerException("value");
        }

        //noinspection unchecked
        cFirst  = (Class <F>) key.getClass();
        //noinspection unchecked
        cSecond = (Class <S>) value.getClass();

        // The check uses the runtime class, so a subclass of a Comparable type passes even when F
        // itself is not declared Comparable.
        if (!Comparable.class.isAssignableFrom(cFirst))
	    {
		    throw new IllegalArgumentException(key.toString() + " is not Comparable");
	    }

        if (!Comparable.class.isAssignableFrom(cSecond))
	    {
		    throw new IllegalArgumentException(value.toString() + " is not Comparable");
	    }
    }

    @Override
    public String toString()
    {
	    return "ComparablePair [" + first + ", " + second + "]";
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(final ComparablePair<F, S> o)
    {
        // Example: (1, "b") against (1, "a") compares the first values as equal, so the result is
        // "b".compareTo("a"), which is positive.
        final int cmp = ((Comparable<F>) first).compareTo(o.first);

        if (cmp != 0)
        {
            return cmp;
        }

        return ((Comparable<S>) second).compareTo(o.second);
    }
}
