/*
 * Caches results for listener type L: clear, wrap a listener, replay cached.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.util.log.Log;

public interface EventDataCache<L> {
    void clear(Log log);

    Object wrap(Log log, L listener);

    void notifyCached(Log log, L listener);
}
