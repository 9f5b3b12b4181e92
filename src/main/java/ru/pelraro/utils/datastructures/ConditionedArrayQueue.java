/*
 * An unbounded ArrayDeque that adds drain operations and a stored Condition. Capacity is reported
 * as Integer.MAX_VALUE, and the condition is only held for callers, never signaled here.
 */
package ru.pelraro.utils.datastructures;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.concurrent.locks.Condition;

public class ConditionedArrayQueue<E> extends ArrayDeque<E> implements ConditionedQueue<E> {
    private Condition mNotFullCondition; // Not full condition

    public int drainTo(Collection<? super E> c) {
        int count = size();
        while (!isEmpty()) {
            c.add(pollFirst());
        }
        return count;
    }

    /**
     * Pulls from the head; five elements with maxElements 2 moves two and leaves three, while a
     * negative limit moves none.
     */
    public int drainTo(Collection<? super E> c, int maxElements) {
        if (maxElements >= size())
            return drainTo(c);

        int count = 0;
        while (count < maxElements) {
            c.add(pollFirst());
            ++count;
        }
        return count;
    }

    public int getCapacity() {
        return Integer.MAX_VALUE;
    }

    public int remainingCapacity() {
        return Integer.MAX_VALUE;
    }

    public Condition getNotFullCondition() {
        return mNotFullCondition;
    }

    public void setNotFullCondition(Condition newCondition) {
        this.mNotFullCondition = newCondition;
    }
}
