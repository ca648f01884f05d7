/*
 * Checked exception for a missing option; the public optionName field holds the name.
 */
package util;

public class OptionNotFoundException extends Exception
{
    public OptionNotFoundException(final String optionName)
    {
        super(String.format("cannot find option %s", optionName));
        this.optionName = optionName;
    }

    public String optionName;
}
