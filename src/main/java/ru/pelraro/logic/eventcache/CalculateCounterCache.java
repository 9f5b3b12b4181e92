/*
 * Caches the counter use case's latest result in a single field. Listeners hear only changed
 * counters, and a new listener can be given the latest counters through notifyCached.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.util.log.Log;

public class CalculateCounterCache implements EventDataCache<CalculateCounterUseCase.Listener> {

    /**
     * Uses the default BaseFieldDescriptor, so change detection follows that descriptor's hash and
     * equality for Counters.
     */
    private final CacheField<CalculateCounterUseCase.Counters, CalculateCounterUseCase.Listener> cacheField =
            new CacheField<>("counters", new Updater<CalculateCounterUseCase.Counters, CalculateCounterUseCase.Listener>() {
                @Override
                public void update(CalculateCounterUseCase.Listener listener, CalculateCounterUseCase.Counters value) {
                    listener.onCountersChanged(value);
                }
            });

    @Override
    public void clear(Log log) {
        // After clear, the next counters value is always delivered.
        cacheField.clear(log);
    }

    @Override
    public CalculateCounterUseCase.Listener wrap(Log log, CalculateCounterUseCase.Listener listener) {
        // Each result goes through the cache field. onCountersChanged runs only when the counters
        // changed, or for the first value.
        return counters -> cacheField.update(log, listener, counters);
    }

    @Override
    public void notifyCached(Log log, CalculateCounterUseCase.Listener listener) {
        cacheField.notifyCached(log, listener);
    }
}
