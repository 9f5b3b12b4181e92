/*
 * Keeps the last value delivered for one named field and calls the Updater only when a new value
 * differs from it. Differences are judged by the descriptor's hash and equality. The stored value
 * is whatever descriptor.copy returns for the value received.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.logic.eventcache.descriptor.BaseFieldDescriptor;
import ru.pelraro.logic.eventcache.descriptor.FieldDescriptor;
import ru.pelraro.util.log.Log;

public class CacheField<T, L> {

    private final String name;
    private final FieldDescriptor descriptor;
    private final Updater updater;

    /**
     * hasValue separates "nothing received yet" from a stored value, and clear resets it together
     * with value and valueHash.
     */
    private boolean hasValue;
    private Object value;
    private int valueHash;

    public CacheField(String name, Updater updater) {
        this(name, new BaseFieldDescriptor<>(), updater);
    }

    public CacheField(String name, FieldDescriptor descriptor, Updater updater) {
        this.name = name;
        this.descriptor = descriptor;
        this.updater = updater;
    }

    private void setValue(Log log, L listener, Object newValue, int valueHash) {
        value = descriptor.copy(newValue);
        this.valueHash = valueHash;

        log.d("Value of " + name + " is changed. Notify listener: " + name + " = " + descriptor.describe(value));
        updater.update(listener, value);
    }

    public void clear(Log log) {
        log.d("Value of " + name + " is cleared");
        hasValue = false;
        value = null;
        valueHash = 0;
    }

    public boolean update(Log log, L listener, Object newValue) {
        int newValueHash = descriptor.hashCode(newValue);

        if (!hasValue) {
            // first received value
            hasValue = true;
            setValue(log, listener, newValue, newValueHash);
            return true;
        }

        // Comparing hashes first is cheap; when the hashes match, descriptor.equals against the
        // stored copy still decides.
        if (valueHash != newValueHash || !descriptor.equals(value, newValue)) {
            // received value is not equal to the cached one
            setValue(log, listener, newValue, newValueHash);
            return true;
        }

        // received value is the same as the cached one
        // listener won't be notified
        log.d("Value of " + name + " is the same. Listener won't be notified.");
        return false;
    }

    public void notifyCached(Log log, L listener) {
        // Nothing is replayed before the first update or after clear.
        if (hasValue) {
            log.d("Notify listener of cached value: " + name + " = " + descriptor.describe(value));
            updater.update(listener, value);
        }
    }
}
