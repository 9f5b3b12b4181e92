/*
 * Records analytics and radar events in memory in two bounded LRU caches that can be read back as
 * snapshots or cleared. Each entry is keyed by event name, a repeat index and a hash of the
 * parameters, so identical events can be stored side by side.
 */
package ru.pelraro.util.analytics.logger;

import android.util.LruCache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Log;

public class EventLoggerCache implements EventLogger {
	private static final Log log = Log.getLog("EventLoggerCache");

	/**
	 * With LruCache's default sizing, these limits count entries; the least recently used entries
	 * are evicted beyond them.
	 */
	private final LruCache eventCache = new LruCache(8000);
	private final LruCache radarCache = new LruCache(2000);

	public void clearCaches() {
		eventCache.evictAll();
		radarCache.evictAll();
		log.i("Event logger cache cleared");
	}

	public Map getRadarEvents() {
		return radarCache.snapshot();
	}

	public Map<LogEventKey, LogEventParams> getLogEvents() {
		return eventCache.snapshot();
	}

	@Override
	public void logEvent(String event, Map eventParams) {
		logEvent(event, eventParams, Collections.emptyMap());
	}

	@Override
	public void logRadarEvent(String event, Map eventParams) {
		final LogEventKey key = findFreeKey(radarCache, event, eventParams.hashCode());
		if (key != null) {
			radarCache.put(key, eventParams);
		}
	}

	@Override
	public void logEvent(String event, Map eventParams, Map outerParams) {
		final int hashCode;
		// When outer params are present, they are laid over the event params before hashing, so
		// the key reflects the combined values.
		if (outerParams.isEmpty()) {
			hashCode = eventParams.hashCode();
		} else {
			Map<Object, Object> fullParams = new LinkedHashMap<>();
			fullParams.putAll(eventParams);
			fullParams.putAll(outerParams);
			hashCode = fullParams.hashCode();
		}
		final LogEventKey key = findFreeKey(eventCache, event, hashCode);
		if (key != null) {
			final LogEventParams logEventParams = new LogEventParams(eventParams, outerParams);
			eventCache.put(key, logEventParams);
		}
	}

	/**
	 * Tries indexes 1 through 100 and returns the first unused key. The 101st identical event gets
	 * null and is not stored. Each get also marks any entry it finds as recently used.
	 */
	private LogEventKey findFreeKey(LruCache cache, String event, int hash) {
		for (int i = 1; i <= 100; ++i) {
			final LogEventKey key = new LogEventKey(event, i, hash);
			if (cache.get(key) == null) {
				return key;
			}
		}
		return null;
	}

}
