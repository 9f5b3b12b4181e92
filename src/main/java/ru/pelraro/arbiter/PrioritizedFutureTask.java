/*
 * Observable future task with a mutable Priority, MEDIUM by default, and at most one update
 * listener. setPriority only changes the value, while update also hands the listener the previous
 * priority together with this task.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.Callable;

import ru.pelraro.mailbox.cmd.ObservableFutureTask;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.utils.datastructures.PriorityUpdateListener;

public class PrioritizedFutureTask<R> extends ObservableFutureTask<R> implements PriorityRunnable {

    private Priority mPriority = Priority.MEDIUM;
    private PriorityUpdateListener<Priority, PriorityRunnable> mListener;

    public PrioritizedFutureTask(Callable<R> callable) {
        super(callable);
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public void setPriorityUpdateListener(PriorityUpdateListener<Priority, PriorityRunnable> listener) {
        mListener = listener;
    }

    @Override
    public void removePriorityUpdateListener(PriorityUpdateListener<Priority, PriorityRunnable> listener) {
        // Clears the listener only if the given one equals the current one, so removing a stale
        // listener leaves a newer one in place.
        PriorityUpdateListener listener1 = mListener;
        if (listener1 != null && listener1.equals(listener)) {
            mListener = null;
        }
    }

    @Override
    public void update(Priority priority) {
        Priority oldPriority = mPriority;
        // The new value is set before the callback, so the listener receives the old priority as
        // an argument and sees the new one through getPriority.
        mPriority = priority;
        PriorityUpdateListener listener = this.mListener;
        if (listener != null) {
            listener.onUpdate(oldPriority, this);
        }
    }
}
