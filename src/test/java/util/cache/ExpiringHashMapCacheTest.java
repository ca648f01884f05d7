/*
 * Tests ExpiringHashMapCache with a loader that copies the source map, so the cache sees source
 * changes only when it loads again. A listener stores the last update's four entry sets as strings
 * in events, whose sorted keys keep the expected text stable. The tests cover a reload after the
 * period, no reload within it, and a failing load.
 */
package util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;

public class ExpiringHashMapCacheTest {

    private final Map<String, Integer> source = new HashMap<String, Integer>();
    private final Map<String, String> events = new TreeMap<String, String>();

    private final ExpiringHashMapCache.DefaultElementsLoader<String, Integer> loader =
            new ExpiringHashMapCache.DefaultElementsLoader<String, Integer>() {
        @Override
        public Map<String, Integer> loadAllElements() throws CacheException {
            if (source.containsKey("fail")) {
                throw new IllegalStateException("load failed");
            }
            // Returning a copy keeps later edits of source from reaching the cache before the next
            // load.
            return new HashMap<String, Integer>(source);
        }

        @Override
        public boolean initializeLoadedElement(Integer e) {
            // Returning false for 99 keeps that element out of the cache.
            return e != 99;
        }
    };

    private ExpiringHashMapCache<String, Integer> cache(long period) {
        ExpiringHashMapCache<String, Integer> cache = new ExpiringHashMapCache<String, Integer>("test", period, loader);
        cache.listeners.addListener(new CacheEventListener<String, Integer>() {
            @Override
            public void onCacheUpdated(Set<Map.Entry<String, Integer>> updated, Set<Map.Entry<String, Integer>> removed,
                    Set<Map.Entry<String, Integer>> added, Set<Map.Entry<String, Integer>> unchanged) {
                // Clearing first means events only ever holds the most recent update.
                events.clear();
                events.put("updated", updated.toString());
                events.put("removed", removed.toString());
                events.put("added", added.toString());
                events.put("unchanged", unchanged.toString());
            }
        });
        return cache;
    }

    @Test
    public void reloadsAfterThePeriodAndTellsListeners() throws Exception {
        source.put("a", 1);
        source.put("b", 2);
        source.put("c", 3);
        ExpiringHashMapCache<String, Integer> cache = cache(100);
        cache.initialLoad();
        assertEquals("{added=[a=1, b=2, c=3], removed=[], unchanged=[], updated=[]}", events.toString());

        source.put("a", 10);
        source.remove("c");
        source.put("d", 4);
        source.put("e", 99); // rejected by initializeLoadedElement
        // Three periods of 100 pass, so by the time get reads "a" the cache has loaded again.
        Thread.sleep(300);
        assertEquals(Integer.valueOf(10), cache.get("a"));
        // Compared with the earlier load, d is new, c is gone with its old value 3, b is the same
        // and a changed to 10; e is missing because the loader rejected it.
        assertEquals("{added=[d=4], removed=[c=3], unchanged=[b=2], updated=[a=10]}", events.toString());
        assertNull(cache.get("c"));
        assertNull(cache.get("e"));
    }

    @Test
    public void keepsElementsWithinThePeriod() throws Exception {
        source.put("a", 1);
        ExpiringHashMapCache<String, Integer> cache = cache(3600000);
        try {
            cache.get("a");
            fail();
        } catch (IllegalStateException e) {
            // initialLoad not called
        }
        cache.initialLoad();
        source.put("a", 2);
        // A period of 3600000 has not passed, so the first load stays and the change to source is
        // not seen.
        assertEquals(Integer.valueOf(1), cache.get("a"));
    }

    @Test
    public void failingLoaderGivesCacheExceptionAndEmptyCache() throws Exception {
        source.put("a", 1);
        source.put("fail", 0);
        ExpiringHashMapCache<String, Integer> cache = cache(3600000);
        try {
            cache.initialLoad();
            fail();
        } catch (CacheException e) {
            // The loader's IllegalStateException comes back as the cause of the CacheException.
            assertEquals("load failed", e.getCause().getMessage());
        }
        // After the failed load, get returns null instead of throwing as it did before
        // initialLoad, and no listener was told anything.
        assertNull(cache.get("a"));
        assertEquals(0, events.size());
    }
}
