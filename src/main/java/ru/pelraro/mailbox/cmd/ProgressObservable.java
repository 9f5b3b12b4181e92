/*
 * Lets ProgressListener observers for one progress type T be added, removed and listed.
 */
package ru.pelraro.mailbox.cmd;

import java.util.List;

public interface ProgressObservable<T> {
    void addObserver(ProgressListener<T> listener);

    void removeObserver(ProgressListener<T> listener);

    List<ProgressListener<T>> getObservers();
}
