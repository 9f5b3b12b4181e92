package ru.pelraro.data.dao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the observers of an observable in a copy-on-write list, so that notifying them may run
 * while observers register or unregister (even from inside a callback). An observer stands once.
 */
public abstract class CopyOnWriteObservable<T> {

    private final CopyOnWriteArrayList<T> mObservers = new CopyOnWriteArrayList<>();

    public void registerObserver(T observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }

    public void unregisterObserver(T observer) {
        mObservers.remove(observer);
    }

    public List<T> getObservers() {
        return mObservers;
    }
}
