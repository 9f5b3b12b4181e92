/*
 * Callback that delivers a cached value V to a listener L.
 */
package ru.pelraro.logic.eventcache;

public interface Updater<V, L> {
    void update(L listener, V value);
}
