/*
 * Keeps a list of progress listeners and passes each value given to notifyObservers to all of them
 * in the order they were added.
 */
package ru.pelraro.data.cmd.imap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

public class ProgressObservableDelegate<T> implements ProgressObservable<T> {
    /**
     * The copy-on-write list lets listeners be added or removed, even from inside updateProgress,
     * while notifyObservers iterates over a snapshot.
     */
    private List<ProgressListener<T>> observers;

    public ProgressObservableDelegate() {
        observers = new CopyOnWriteArrayList<ProgressListener<T>>();
    }

    @Override
    public void addObserver(ProgressListener<T> o) {
        observers.add(o);
    }

    @Override
    public List<ProgressListener<T>> getObservers() {
        return observers;
    }

    public void notifyObservers(T data) {
        for (ProgressListener<T> p : observers) {
            p.updateProgress(data);
        }
    }

    @Override
    public void removeObserver(ProgressListener<T> o) {
        observers.remove(o);
    }
}
