package util.listener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jcip.annotations.ThreadSafe;

import su.caltetia.logging.LoggerManager;

/** Шаблонное потокобезопасное упрощение для создания контейнера listener'ов.
  * <p>Реализация паттерна <code>observer</code>.
  * <p>Предназначен для управления listener'ами с каким-то типом <code>ListenerT</code>.
  * <p>Класс использует {@link ListenerNotifier} для вызова методов у сохраненных listener'ов.
  * <p><b><code>ListenerContainer</code> - потокобезопасный!</b>
  * <p><b>Использование:</b>
  * <ul>
  *   <li>Необходимо указать шаблонный тип реализуюший listener, следуя интерфейсу.
  *   <li>Необходимо создать экземпляр класса {@link ListenerNotifier}.
  *   <li>При помощи ListenerNotifier вызвать нужный(ые) метод(ы) у listener'ов: вызов {@link ListenerNotifier#notifyListeners}.
  * </ul>
  * <b>Пример создания <code>ListenerContainer</code></b>:
  * <pre>
  * public class MyObservableObject
  * {
  *   //3. Создаем обертку вызова методов
  *   ListenerNotifier&lt;List_Event_Listener&gt; listenerNotifier = new ListenerNotifier&lt;List_Event_Listener&gt;()
  *   {
  *     public void onChangeList(final ArrayList&lt;Object&gt; changeList)
  *     {
  *       //5. Оповещение всех зарегистрированных listener'ов об событии
  *       notifyListeners(new ListenerAction&lt;List_Event_Listener&gt;()
  *       {
  *         public void perform(List_Event_Listener listener)
  *         {
  *           //6. Внедрение необходимого метода в listener'ы
  *           listener.changeELementsList(changeList);
  *         }
  *       });
  *     }
  *   };
  *   //1. Объявляем <code>ListenerContainer</code>
  *   ListenerContainer&lt;List_Event_Listener&gt; listenerContainer = new ListenerContainer&lt;List_Event_Listener&gt;(listenerNotifier);
  *   ...
  *   //2. Добавляем listener
  *   listenerContainer.addListener(this);
  *   ...
  *   //4. генерация какого-то события
  *   listenerNotifier.onChangeList(list);
  * }
  * private static interface List_Event_Listener
  * {
  *   //оповестить об изменении списка
  *   void changeELementsList(ArrayList&lt;Object&gt; changeList);
  * }
  * </pre>
  * @see ListenerNotifier
  */
@ThreadSafe
public final class ListenerContainer<ListenerT>
{
	//Поле позволяющее проверять, произошла ли замена неизменяемой объект-обертки вызова методов.
	final ListenerNotifier<ListenerT> notifier;

	//Коллекция, содержащая в себе потокобезопасный список listener'ов.
	final CopyOnWriteArrayList<PriorityListener<ListenerT>> listeners = new CopyOnWriteArrayList<PriorityListener<ListenerT>>();

	//Поле для логирования действий в контейнере.
	private volatile LoggerManager log = new LoggerManager(ListenerContainer.class);

	/**
	 * @param notifier объект, реализующий уведомление listener'а.
	 */
	public ListenerContainer(ListenerNotifier<ListenerT> notifier)
	{
		if (notifier == null)
		{
			throw new NullPointerException("notifier");
		}
        // Binds the notifier to this container. If the same notifier is later passed to another
        // container, it notifies only that container's listeners.
        this.notifier = notifier;
        //связывание контейнера с notifier
        this.notifier.container = this;
	}

	/**
	 * Добавляет переданный listener с нулевым приоритетом.
	 * @param listener listener, реализующий интерфейс использующийся обертками для вызова методов.
	 */
	public void addListener(ListenerT listener)
    {
		// Priority 0 goes after every positive priority and before negative ones, and after any
		// zeros already added.
		addListener(0, listener);
    }

	/** Добавляет переданный listener с указанием приоритета.
	* Listener вставляется перед первым listener'ом с меньшим приоритетом,
	* поэтому приоритетные listener'ы нотифицируются первыми.
	*/
    public synchronized void addListener( int priority, ListenerT listener)
    {
		if (listener == null)
		{
			throw new NullPointerException("listener");
		}
		PriorityListener<ListenerT> priorityListener = new PriorityListener<ListenerT>(priority, listener);
		// Inserts before the first listener with strictly lower priority, so equal priorities keep
		// insertion order. Example: adding 5, 0, 5 gives 5, 5, 0. Adding and removing are
		// synchronized, so the index found is still right when the list changes.
		for (int idx = 0; idx < listeners.size(); idx++)
		{
			if (listeners.get(idx).priority < priority)
			{
				// Each add copies the backing array of the copy-on-write list.
				listeners.add( idx, priorityListener);
				return;
			}
		}
		listeners.add( priorityListener);
    }

    /**
	 * Удаляет из списка переданный listener.
	 * Если переданный listener не был предварительно добавлен в контейнер,
	 * то ничего не удалит.
	 * @param listener удаляемая обертка вызова методов.
	 */
	public synchronized void removeListener(ListenerT listener)
    {
		if (listener == null)
		{
			throw new NullPointerException("listener");
		}
		for (int i = 0; i < listeners.size(); i++)
        {
	        PriorityListener<ListenerT> priorityListener = listeners.get(i);
	        // Matches by equals and removes only the first match, so a listener added twice stays
	        // registered once.
	        if (listener.equals(priorityListener.listener))
	        {
	        	listeners.remove(i);
	        	return;
	        }
        }
    }

	/**
	* Возвращает неизменяемый список всех listener'ов объекта.
	*/
	public List<ListenerT> getListeners()
	{
		// Snapshot in notification order; later additions and removals are not reflected in it.
		ArrayList<ListenerT> resultList = new ArrayList<ListenerT>(listeners.size());
		for (PriorityListener<ListenerT> priorityListener : listeners)
		{
			resultList.add( priorityListener.listener);
		}
		return Collections.unmodifiableList( resultList);
	}

	/**
	 * Возвращает {@link LoggerManager}.
	 * @return {@link LoggerManager}.
	 */
	public LoggerManager getLog()
	{
		return log;
	}

	/**
	 * Устанавливает {@link LoggerManager}.
	 * @param log {@link LoggerManager}.
	 */
	public void setLog(LoggerManager log)
	{
		this.log = log;
	}

	/**
	 * Класс устанавливающий приоритет для {@link #listener}.
	 */
	static class PriorityListener<ListenerT>
	{
		/**
		 * Приоритет listener'а.
		 */
		public final int priority;

		/**
		 * Текущий listener.
		 */
		public final ListenerT listener;

		public PriorityListener(int priority, ListenerT listener)
		{
			this.priority = priority;
			this.listener = listener;
		}
	}

}
