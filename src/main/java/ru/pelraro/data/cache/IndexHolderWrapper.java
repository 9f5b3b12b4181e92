package ru.pelraro.data.cache;

import java.util.Collection;

/**
 * Passes every call to the wrapped holder unchanged.
 */
public class IndexHolderWrapper<ID, V> implements IndexHolder<ID, V> {

    private final IndexHolder wrapped;

    public IndexHolderWrapper(IndexHolder aWrapped) {
        wrapped = aWrapped;
    }

    public final IndexHolder getWrapped() {
        return wrapped;
    }

    /**
     * Returns a copy of the wrapped holder itself, not a new wrapper around it.
     */
    @Override
    public IndexHolder copy() {
        return (IndexHolder) wrapped.copy();
    }

    @Override
    public void put(Object newValue) {
        wrapped.put(newValue);
    }

    @Override
    public void remove(Object value) {
        wrapped.remove(value);
    }

    @Override
    public void removeById(Collection rowIds) {
        wrapped.removeById(rowIds);
    }

    @Override
    public Index getIndex(IndexField field) {
        return wrapped.getIndex(field);
    }

    @Override
    public void clear() {
        wrapped.clear();
    }

    @Override
    public void putAll(Collection values) {
        wrapped.putAll(values);
    }

    @Override
    public boolean isEmpty2() {
        return wrapped.isEmpty2();
    }

}
