package util.listener;

/** Интерфейс отвечающий за уведомление listener'а.
  * Описывает логику взаимодействия с методами вызываемого listener'а.
  * Является обобщением.
  * @param <ListenerT> Тип listener'а.
  */
public interface ListenerAction<ListenerT>
{
    /** Динамическое уведомление listener'а.
      * Метод вызывающий нужный метод у listener'а.
      * @param listener Listener.
      */
    void perform(ListenerT listener);
}
