/*
 * Checked exception for a missing parameter; the public name field holds its name.
 */
package util;

public class ParameterNotFoundException extends Exception
{
    public ParameterNotFoundException(String name)
    {
        super(String.format("parameter not found \"%s\"", name));
        this.name = name;
    }

    public String name;
}
