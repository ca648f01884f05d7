/*
 * Turns one cache reload into a listener notification: notifyCacheUpdated wraps the four entry
 * sets in an action that the inherited notifyListeners runs against subscribed CacheEventListener
 * instances.
 */
package util.cache;

import java.util.Map;
import java.util.Set;

import util.listener.ListenerAction;
import util.listener.ListenerNotifier;

/**
 * Класс уведомления подписчиков об обновлении кэша
 */
class CacheEventNotifier<K, E> extends ListenerNotifier<CacheEventListener<K, E>> {

    /**
     * ExpiringHashMapCache calls this while holding its lock, after a reload, passing the updated,
     * removed, added and unchanged sets built during that reload.
     */
    public void notifyCacheUpdated(
        final Set<Map.Entry<K, E>> updated, final Set<Map.Entry<K, E>> removed, final Set<Map.Entry<K, E>> added, final Set<Map.Entry<K, E>> unchanged) {
        notifyListeners(new ListenerAction<CacheEventListener<K, E>>() {

            @Override
            public void perform(CacheEventListener<K, E> listener) {
                // The sets are captured rather than copied, so every listener receives the same
                // set objects.
                listener.onCacheUpdated(updated, removed, added, unchanged);
            }
        });
    }
    
}
