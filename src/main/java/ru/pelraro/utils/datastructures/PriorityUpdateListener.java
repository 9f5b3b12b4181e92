/*
 * Receives the new priority together with the item that announced it.
 */
package ru.pelraro.utils.datastructures;

public interface PriorityUpdateListener<P extends Comparable<P>, E extends Prioritized<P>> {
    void onUpdate(P newPriority, E object);
}
