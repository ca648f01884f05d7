package util;

/**
 * An analogue to Void type: just to show where no value appears in some generic type.
 * @see java.lang.Void
 */
public final class Null
{
}
