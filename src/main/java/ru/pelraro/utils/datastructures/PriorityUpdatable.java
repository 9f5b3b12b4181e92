/*
 * Lets an item accept a priority-change listener and announce a new priority through update.
 */
package ru.pelraro.utils.datastructures;

public interface PriorityUpdatable<P extends Comparable<P>, E extends Prioritized<P>> {
    void setPriorityUpdateListener(PriorityUpdateListener<P, E> listener);
    void removePriorityUpdateListener(PriorityUpdateListener<P, E> listener);
    void update(P newPriority);
}
