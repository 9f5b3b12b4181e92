/*
 * Contract for per-type equality, copying, hashing and text description of values.
 */
package ru.pelraro.logic.eventcache.descriptor;

public interface FieldDescriptor<T> {

    boolean equals(T lhs, T rhs);

    T copy(T t);

    int hashCode(T item);

    String describe(T item);

}
