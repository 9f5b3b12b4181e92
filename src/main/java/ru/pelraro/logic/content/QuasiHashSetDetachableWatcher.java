/*
 * A detachable watcher that skips duplicates. When an equal entry is already held, addWithPolicy
 * returns the detachable stored earlier instead of adding another one.
 */
package ru.pelraro.logic.content;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class QuasiHashSetDetachableWatcher<T> extends DetachableWatcher<T> {

    public QuasiHashSetDetachableWatcher() {
        super(QuasiHashSetDetachableWatcher.class);
    }

    // Builds an entry from the three arguments only to test membership. On a match the earlier
    // instance is returned, so callers must use the returned detachable rather than the one they
    // passed in.
    private Detachable addDeduplicated(Detachable detachable, SingleDetach singleDetach, Recoverable recoverable) {
        DetachableEntry entry = new DetachableEntry(detachable, singleDetach, recoverable);
        if(contains(entry)) {
            return get(indexOfEntry(entry)).getDetachable();
        }
        return super.addWithPolicy(detachable, singleDetach, recoverable);
    }

    @Override
    public Detachable addWithPolicy(Detachable detachable, SingleDetach singleDetach, Recoverable recoverable) {
        return addDeduplicated(detachable, singleDetach, recoverable);
    }
}
