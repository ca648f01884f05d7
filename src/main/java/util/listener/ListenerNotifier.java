package util.listener;

import su.caltetia.logging.Level;
import su.caltetia.logging.LoggerManager;

/** Класс для уведомления нужных listener'ов.
  * Класс используется в {@link ListenerContainer}.
  * Предназначен для оповещения listener'ов нужным методом.
  * Для реализации уведомления наследник вызывает {@link #notifyListeners} с нужным {@link ListenerAction}.
  * @see ListenerContainer
  */
public class ListenerNotifier<ListenerT>
{
	// Ссылка на контейнер, который этот notifier оповещает
	ListenerContainer<ListenerT> container;

	//Поле для логирования действий в контейнере.
	private volatile LoggerManager log = new LoggerManager(ListenerContainer.class);

	protected final void notifyListeners( ListenerAction<ListenerT> notifyAction)
	{
		// Thrown if notification happens before a ListenerContainer was created with this
		// notifier.
		if (container == null)
		{
			throw new IllegalStateException("\u041e\u0431\u044a\u0435\u043a\u0442 \u043d\u0435 \u043f\u0440\u0438\u0432\u044f\u0437\u0430\u043d \u043a \u043a\u043e\u043d\u0442\u0435\u0439\u043d\u0435\u0440\u0443 \u0441\u043b\u0443\u0448\u0430\u0442\u0435\u043b\u0435\u0439");
		}
		// Нотификация должна происходить только для контейнера, к которому этот notifier привязан
		if (container.notifier != this)
		{
			return;
		}
        //идем по всем listener'ам
        for (ListenerContainer.PriorityListener<ListenerT> priorityListener : container.listeners)
        {
			// The loop walks a copy-on-write snapshot, so listeners added or removed during
			// notification do not affect this pass.
			try
			{
				// Вызываем переданное действие для listener'а; исключения логируются, остальные listener'ы всё равно уведомляются
				notifyAction.perform( priorityListener.listener);
			}
			catch (Throwable t)
			{
				// Catches Throwable, so Errors are logged too, and no listener failure ever
				// reaches the caller.
				log.log( Level.SEVERE, t, "\u0418\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u0432 listener {0}", new Object[] { priorityListener.listener });
			}
        }
	}
}
