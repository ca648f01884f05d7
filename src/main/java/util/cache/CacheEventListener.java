package util.cache;

import java.util.Map;
import java.util.Set;

/**
 * Обработчик события обновления кэша
 */
public interface CacheEventListener<K, E> {

    /**
     * Метод вызывается при очередном обновлении кэша
     * @param updated обновленные элементы (уже проинициализированы)
     * @param removed удаленные элементы
     * @param added новые элементы (уже проинициализированы)
     * @param unchanged элементы без измений
     */
    void onCacheUpdated(Set<Map.Entry<K, E>> updated, Set<Map.Entry<K, E>> removed, Set<Map.Entry<K, E>> added, Set<Map.Entry<K, E>> unchanged);
    
}
