package io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation wrapper of io handler, that does nothing
 */
public class StubIOHandler implements IOHandler
{
    @Override
    public void onInputData(InputStream is) throws IOException
    {
    }
}
