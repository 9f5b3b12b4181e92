/*
 * Combines several Undoable children into one: execute runs every child's undo and flush finalizes
 * every child, each followed by a single group-level run or cancel notice to the group's own
 * listeners. One shared inner listener is registered on every child and counts their prepared
 * notices, and the group announces prepared once that count equals the number of children. Both
 * lists are copy-on-write, so children and listeners can be added during a notification loop
 * without disturbing it.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class UndoableGroup implements Undoable {

    private final Context context;

    private final List undoables = new CopyOnWriteArrayList<Undoable>();
    private final List listeners = new CopyOnWriteArrayList<UndoPreparedListener>();
    /**
     * Not reset by execute or flush; it counts every prepared notice from any child, repeats
     * included.
     */
    private AtomicInteger preparedCount = new AtomicInteger(0);

    private final UndoPreparedListener innerListener = new InnerUndoListener();


    public UndoableGroup(@NonNull Context context) {
        this.context = context;
    }

    private void notifyUndoCancelled() {
        final List list = listeners;
        for (UndoPreparedListener undoPreparedListener : (List<UndoPreparedListener>) list) {
            undoPreparedListener.onUndoCancelled();
        }
    }

    private void notifyUndoPrepared() {
        final List list = listeners;
        for (UndoPreparedListener undoPreparedListener : (List<UndoPreparedListener>) list) {
            undoPreparedListener.onUndoPrepared();
        }
    }

    private void notifyUndoRun() {
        final List list = listeners;
        for (UndoPreparedListener undoPreparedListener : (List<UndoPreparedListener>) list) {
            undoPreparedListener.onUndoRun(context);
        }
    }

    @Override
    public void execute() {
        final List undoables = this.undoables;
        for (Undoable undoable : (List<Undoable>) undoables) {
            undoable.execute();
        }
        notifyUndoRun();
    }

    @Override
    public void flush() {
        final List undoables = this.undoables;
        for (Undoable undoable : (List<Undoable>) undoables) {
            // An UndoableImpl child also clears its observers when flushed, which detaches the
            // inner listener from it.
            undoable.flush();
        }
        notifyUndoCancelled();
    }

    /**
     * Add a child before its holder is set: UndoableImpl sends its prepared notice only to
     * observers registered at that moment, and a missed notice leaves the count below the child
     * total.
     */
    public void addUndoable(Undoable undoable) {
        undoables.add(undoable);
        undoable.registerObserver(innerListener);
    }

    public void addUndoables(List<Undoable> undoables) {
        this.undoables.addAll(undoables);
        for (Undoable undoable : undoables) {
            undoable.registerObserver(innerListener);
        }
    }

    public int getSize() {
        return undoables.size();
    }

    /**
     * Drops every group listener, as UndoableImpl does for its own.
     */
    @Override
    public void notifyObservers() {
        listeners.clear();
    }

    @Override
    public void registerObserver(UndoPreparedListener observer) {
        // Duplicates are not checked, so a listener registered twice is notified twice, and
        // unregisterObserver removes only one occurrence.
        listeners.add(observer);
    }

    @Override
    public void unregisterObserver(UndoPreparedListener observer) {
        listeners.remove(observer);

    }

    private class InnerUndoListener implements UndoPreparedListener {

        private static final long serialVersionUID = 5297254827592246249L;

        @Override
        public void onUndoPrepared() {
            // The group is prepared once every undoable in it is prepared
            if (!(preparedCount.incrementAndGet() == undoables.size())) {
                // With three children the first and second notices stop here and the third, making
                // the count 3, notifies the group; a fourth notice makes it 4 and does not notify
                // again.
                return;
            }
            notifyUndoPrepared();
        }

        /**
         * Children's cancel and run notices are ignored, because execute and flush send the
         * group's own notices.
         */
        @Override
        public void onUndoCancelled() {

        }

        @Override
        public void onUndoRun(@NonNull Context context) {

        }

    }
}
