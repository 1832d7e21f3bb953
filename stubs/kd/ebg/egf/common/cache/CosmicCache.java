// Stand-in for the bank gateway framework that hosts the plug-in: plain, only what the plug-in calls.
package kd.ebg.egf.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/** An in-memory cache whose entries expire. */
public class CosmicCache {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();
    private static final Map<String, Long> EXPIRES = new ConcurrentHashMap<>();

    public static boolean contains(String key) {
        return get(key) != null;
    }

    public static String get(String key) {
        Long expires = EXPIRES.get(key);
        if (expires != null && expires <= System.currentTimeMillis()) {
            delete(key);
        }
        return VALUES.get(key);
    }

    public static void delete(String key) {
        VALUES.remove(key);
        EXPIRES.remove(key);
    }

    public static void putWithExpire(String key, String value, long time, TimeUnit unit) {
        EXPIRES.put(key, System.currentTimeMillis() + unit.toMillis(time));
        VALUES.put(key, value);
    }
}
