package ru.pelraro.logic.eventcache.descriptor;

import java.util.Objects;

/**
 * Compares, hashes and describes values by their own equals, hashCode and toString; the copy is
 * the value itself. Subclasses refine this for mutable values.
 */
public class BaseFieldDescriptor<T> implements FieldDescriptor<T> {

    @Override
    public boolean equals(T lhs, T rhs) {
        return Objects.equals(lhs, rhs);
    }

    @Override
    public T copy(T t) {
        return t;
    }

    @Override
    public int hashCode(T item) {
        return Objects.hashCode(item);
    }

    @Override
    public String describe(T item) {
        return String.valueOf(item);
    }
}
