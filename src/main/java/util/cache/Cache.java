package util.cache;

import util.listener.ListenerContainer;

/**
 * Обобщенный класс для реализации кэша
 * @param <K> ключ
 * @param <E> элемент
 */
public abstract class Cache<K, E> {

    /**
     * Обработчик событий кэша
     */
    protected final CacheEventNotifier<K, E> notifier = new CacheEventNotifier<K, E>();
    
    /**
     * Контейнер для работы с подписчиками на события обновления кэша
     */
    public final ListenerContainer<CacheEventListener<K, E>> listeners = new ListenerContainer<CacheEventListener<K, E>>(notifier);

    /**
     * Метод инициализации кэша. Должен вызываться сразу после создания кэша и
     * настройки подписчиков на события. Все остальные методы кэша не могут
     * быть вызваны пока не завершен initialLoad().
     * @throws CacheException 
     */
    public void initialLoad() throws CacheException {
    }
    
    /**
     * Получить елемент по ключу
     * @param key
     * @return
     * @throws CacheException 
     */
    public abstract E get(K key) throws CacheException;
    
}
