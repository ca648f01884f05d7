package io;

import java.io.IOException;

/**
 * Exception, occurred when unexpected data is received;
 * received symbol code and expected code
 * can be gotten by getReceived() and getExpected() methods while not equal null.
 */
public class WrongDataException extends IOException
{
    private String received = null;
    private String expected = null;
    
    /**
     * Create WrongDataException
     * @param received received character
     * @param message exception description message (can be null)
     */
    public WrongDataException(int received, String message)
    {
        super((message != null ? message + " " : "") + String.format("(received: %d)", received));
        this.received = String.valueOf(received);
    }
    
    /**
     * Create WrongDataException
     * @param received  received character
     * @param expected  expected character
     * @param message   exception description message (can be null)
     */
    public WrongDataException(int received, int expected, String message)
    {
        super((message != null ? message + " " : "") + String.format("(received: %d, expected: %d)", received, expected));
        this.received = String.valueOf(received);
        this.expected = String.valueOf(expected);
    }
    
    public WrongDataException(String message)
    {
        super(message);
    }
    
    /**
     * 
     * @return expected character code (if setted), otherway null
     */
    public String getExpected()
    {
        return expected;
    }
    
    /**
     * 
     * @return received character code (if setted), otherway null
     */
    public String getReceived()
    {
        return received;
    }
}
