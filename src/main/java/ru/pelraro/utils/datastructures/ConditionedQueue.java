/*
 * Extends Queue without adding any methods of its own.
 */
package ru.pelraro.utils.datastructures;

import java.util.Queue;

public interface ConditionedQueue<E> extends Queue<E> {
}
