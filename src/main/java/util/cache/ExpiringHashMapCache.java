package util.cache;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;

import net.jcip.annotations.ThreadSafe;

import su.caltetia.logging.LoggerManager;

/**
 * The whole contents are reloaded through ElementsLoader on the thread that calls get, once
 * cacheValidityPeriod ms have passed since the previous attempt.
 */
@ThreadSafe
public class ExpiringHashMapCache<K, E> extends Cache<K, E> {

    private final String name;
    private volatile Map<K, E> elements;
    /**
     * This shared empty map is installed after a failed reload, so get returns null for every key
     * until a later reload succeeds.
     */
    private final HashMap<K, E> EMPTY_MAP = new HashMap<K, E>();
    private final ElementsLoader<K, E> elementsLoader;
    /**
     * A value of 0 makes the first check reload. It is written under the lock but read without it.
     */
    private volatile long cacheExpireTime = 0;
    private final long cacheValidityPeriod;
    private Set<Map.Entry<K, E>> updated;
    private Set<Map.Entry<K, E>> removed;
    private Set<Map.Entry<K, E>> added;
    private Set<Map.Entry<K, E>> unchanged;
    private final ReentrantLock lock = new ReentrantLock();
    private static final LoggerManager log = new LoggerManager();

    public ExpiringHashMapCache(String name, long cacheValidityPeriod, ElementsLoader<K, E> elementsLoader) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        if (elementsLoader == null) {
            throw new NullPointerException("elementsLoader");
        }

        this.name = name;
        this.cacheValidityPeriod = cacheValidityPeriod;
        this.elementsLoader = elementsLoader;
    }

    @Override
    public void initialLoad() throws CacheException {
        lock.lock();
        try {
            // Starting empty makes every element count as added on the first load.
            elements = new HashMap<K, E>();
            updateCacheIfNeeded();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E get(K key) throws CacheException {
        if (key == null) {
            throw new NullPointerException("key");
        }

        if (elements == null) {
            throw new IllegalStateException("Первоначальная загрузка кэша не выполнена, вызовите метод initialLoad()");
        }

        // проверим нужно ли обновлять кэш
        updateCacheIfNeeded();
        return elements.get(key);
    }

    private void updateCacheIfNeeded() throws CacheException {
        // быстрая проверка без захвата лока
        if (System.currentTimeMillis() < cacheExpireTime) {
            return;
        }

        lock.lock();
        try {
            // проверим еще раз, возможно другой поток только что обновил кэш,
            // пока мы ждали получения лока
            if (System.currentTimeMillis() < cacheExpireTime) {
                return;
            }

            try {
                try {
                    updateCache();
                } finally {
                    // This is set in finally, so a failed load also waits a full period before
                    // retrying, and the cache stays empty meanwhile.
                    cacheExpireTime = System.currentTimeMillis() + cacheValidityPeriod;
                }

                // Listeners run under the lock before updateFinished. An exception reaching here
                // empties the cache like a load failure.
                notifier.notifyCacheUpdated(updated, removed, added, unchanged);
                elementsLoader.updateFinished();
            } catch (Throwable t) {
                // произошла ошибка при обновлении кэша: очищаем кэш и
                // выкидываем исключение
                log.log(Level.SEVERE, t, "Ошибка при обновлении кэша {0}", new Object[]{name});
                this.elements = EMPTY_MAP;

                // CacheException and Error pass through unchanged, and any other throwable is
                // wrapped.
                if (t instanceof CacheException) {
                    throw (CacheException) t;
                }
                if (t instanceof Error) {
                    throw (Error) t;
                }

                throw new CacheException(t);
            } finally {
                // The set references are dropped after every attempt, successful or not.
                unchanged = removed = added = updated = null;
            }
        } finally {
            lock.unlock();
        }
    }

    private void updateCache() throws CacheException {
        log.log(Level.FINER, "Обновление кэша {0}", new Object[]{name});

        Map<K, E> allElements = elementsLoader.loadAllElements();
        float loadFactor = 0.75f;

        // емкость коллекций рассчитываем по числу загруженных элементов
        int capacity = (int) (allElements.size() / loadFactor) + 1;
        if (capacity % 2 == 0) {
            capacity++;
        }
        Map<K, E> newCache = new HashMap<K, E>(capacity, loadFactor);
        // get reads the live map without the lock, so the reload takes keys out of a copy.
        Map<K, E> oldElements = new HashMap<K, E>(elements);
        updated = new HashSet<Map.Entry<K, E>>(capacity, loadFactor);
        removed = new HashSet<Map.Entry<K, E>>(capacity, loadFactor);
        added = new HashSet<Map.Entry<K, E>>(capacity, loadFactor);
        unchanged = new HashSet<Map.Entry<K, E>>(capacity, loadFactor);

        // загруженные элементы попадают в added или updated; если обновлять
        // существующий элемент не нужно, в кэше остается старое значение и
        // оно попадает в unchanged
        for (Map.Entry<K, E> loaded : allElements.entrySet()) {
            K key = loaded.getKey();
            E eNew = loaded.getValue();
            E eOld = oldElements.get(key);

            // убираем ключ из старого кэша, оставшиеся там элементы считаются
            // удаленными
            oldElements.remove(key);
            if (eOld != null && !elementsLoader.shouldUpdate(eNew, eOld)) {
                // The old instance stays in the cache, so anything initializeLoadedElement did to
                // it is kept.
                newCache.put(key, eOld);

                unchanged.add(
                        new AbstractMap.SimpleImmutableEntry<K, E>(
                            key, eOld));
                continue;
            }

            // A rejected element is left out of the cache and out of all four sets, even if an old
            // value existed.
            if (elementsLoader.initializeLoadedElement(eNew)) {
                newCache.put(key, eNew);

                if (eOld == null) {
                    added.add(loaded);
                } else {
                    updated.add(loaded);
                }
            }
        }

        // удаленные элементы (удаляем все из старого списка, что еще не вынули)
        removed.addAll(oldElements.entrySet());

        // заменяем старый массив кэша, чтобы сборщик мусора смог убрать
        // неиспользуемые элементы
        elements = newCache;
        log.log(Level.FINEST, "Обновление кэша {0} завершено", new Object[]{name});
    }

    public static interface ElementsLoader<K, E> {

        /**
         * Метод вызывается для загрузки всего набора элементов кэша.
         * @return
         * @throws CacheException 
         */
        Map<K, E> loadAllElements() throws CacheException;

        /**
         * Определить действительно ли стоит заменять элемент кэша новым вариантом
         *
         * @param eNew
         * @param eOld
         * @return true если вместо eOld следует использовать eNew
         */
        boolean shouldUpdate(E eNew, E eOld);

        /**
         * Инициализировать загруженный элемент перед помещением в кэш.
         * @param e
         * @return true если элемент отдаем, false - иначе
         */
        boolean initializeLoadedElement(E e);

        /**
         * Метод вызывается когда загрузка успешно завершена
         */
        void updateFinished();
    }

    public static abstract class DefaultElementsLoader<K, E> implements ElementsLoader<K, E> {

        @Override
        public boolean shouldUpdate(E eNew, E eOld) {
            // eNew must not be null. updateCache calls this only with a non-null eOld.
            return !eNew.equals(eOld);
        }

        @Override
        public boolean initializeLoadedElement(E e) {
            // по-умолчанию, ничего не делаем с загруженным элементом, а значит
            // все отлично и можно использовать элемент
            return true;
        }

        @Override
        public void updateFinished() {
            // по умолчанию действие при завершении цикла обновления отсутствует
        }
    }
}
