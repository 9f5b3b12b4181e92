/*
 * Holds one pending undo as an UndoHolder and reports its lifecycle to listeners. setHolder arms
 * it and sends a prepared notice; execute sends a run notice and then runs an UndoDbCmd for the
 * entity class with that holder through the located RequestArbiter; flush disarms it, sends a
 * cancel notice and drops every listener. The listener list is guarded by a reentrant lock that
 * stays held while notices are delivered.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.UndoDbCmd;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class UndoableImpl<T> implements Undoable {
    public static final Log LOG = Log.getLog("UndoableImpl");

    private final Context context;

    private final List listeners;
    private final Lock lock;

    private final Class entityClass;

    private UndoHolder holder;

    public UndoableImpl(Context context, Class<T> entityClass) {
        this.entityClass = entityClass;
        this.listeners = new ArrayList();
        this.lock = new ReentrantLock();
        this.context = context;
    }

    private void notifyUndoCancelled() {
        lock.lock();
        try {
            // Walks from the last listener down, so a listener that removes itself during its
            // callback on the same thread, which the reentrant lock allows, does not shift the
            // indexes still to be visited.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((UndoPreparedListener) listeners.get(i)).onUndoCancelled();
            }
        } finally {
            lock.unlock();
        }
    }

    private void notifyUndoPrepared() {
        lock.lock();
        try {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((UndoPreparedListener) listeners.get(i)).onUndoPrepared();
            }
        } finally {
            lock.unlock();
        }
    }

    private void notifyUndoRun() {
        lock.lock();
        try {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((UndoPreparedListener) listeners.get(i)).onUndoRun(context);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void notifyObservers() {
        lock.lock();
        try {
            listeners.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void execute() {
        LOG.d("Undo executed");
        // Without a holder nothing happens, as before setHolder or after flush; the holder is kept
        // after running, so a second call runs the undo command again.
        if (holder != null) {
            notifyUndoRun();
            UndoDbCmd<T, ?> undoCommand = new UndoDbCmd<T, Object>(context, this.entityClass, this.holder);
            undoCommand.execute(Locator.locate(context, RequestArbiter.class));
        }
    }

    @Override
    public void flush() {
        LOG.d("Undo flushed");
        // The holder is cleared first, so any later execute is a no-op.
        holder = null;
        if (!listeners.isEmpty()) {
            notifyUndoCancelled();
            // Listeners are dropped after the cancel notice, so later setHolder calls reach no one
            // until observers register again.
            notifyObservers();
        }
    }

    @Override
    public void registerObserver(UndoPreparedListener observer) {
        lock.lock();
        try {
            // Null observers are ignored and an observer already present is not added a second
            // time.
            if (observer != null) {
                if (!listeners.contains(observer)) {
                    listeners.add(observer);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public void setHolder(UndoHolder undoHolder) {
        // A null holder is ignored and leaves any earlier holder in place; each non-null call
        // sends another prepared notice.
        if (undoHolder != null) {
            this.holder = undoHolder;
            if (!listeners.isEmpty()) {
                notifyUndoPrepared();
            }
        }
    }

    @Override
    public void unregisterObserver(UndoPreparedListener observer) {
        lock.lock();
        try {
            listeners.remove(observer);
        } finally {
            lock.unlock();
        }
    }
}
