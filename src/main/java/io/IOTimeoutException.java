/*
 * An IOException subtype with the four usual constructors, letting a timeout be caught apart from
 * other I/O failures.
 */
package io;

import java.io.IOException;

public class IOTimeoutException extends IOException
{

    public IOTimeoutException(Throwable cause)
    {
        super(cause);
    }

    public IOTimeoutException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public IOTimeoutException(String message)
    {
        super(message);
    }

    public IOTimeoutException()
    {
        super();
    }
    
}
