package io;

import java.io.IOException;
import java.io.InputStream;

/**обработчик данных, поступающих в IOAsyncPort<br>
 * См. так же {@link IOAsyncPort#setHandler(IOHandler)}
 */
public interface IOHandler
{
	/**вызывается, когда в порт пришли данные, которые можно прочитать из is*/
	public void onInputData(InputStream is) throws IOException;
}
