package io;

/**асинхронное IO-порт (вызывает обработчик при приходе данных)*/
public abstract class IOAsyncPort extends IOPort
{
	/**
	 * Null until setHandler is called.
	 */
	protected IOHandler handler = null;
	
	/**вызывает обработчик при приходе данных*/
	public void setHandler(IOHandler handler)
	{
		this.handler = handler;
	}
	
	
}
