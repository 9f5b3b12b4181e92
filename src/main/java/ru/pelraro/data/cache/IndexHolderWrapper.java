/*
 * Passes every IndexHolder call to the wrapped holder unchanged, so a subclass only needs to
 * override the calls it wants to change.
 */
package ru.pelraro.data.cache;

import java.util.Collection;

public class IndexHolderWrapper<ID, V> implements IndexHolder<ID, V> {

    private final IndexHolder<ID, V> wrapped;

    public IndexHolderWrapper(IndexHolder<ID, V> aWrapped) {
        wrapped = aWrapped;
    }

    public final IndexHolder<ID, V> getWrapped() {
        return wrapped;
    }

    /**
     * Returns the same object as getWrapped.
     */
    public final IndexHolder<ID, V> getRealObject() {
        return wrapped;
    }

    @Override
    public IndexHolder<ID, V> copy() {
        // Returns the wrapped holder's own copy, so the copy is not wrapped.
        return wrapped.copy();
    }

    @Override
    public void put(V newValue) {
        wrapped.put(newValue);
    }

    @Override
    public void remove(V value) {
        wrapped.remove(value);
    }

    @Override
    public void removeById(Collection<ID> rowIds) {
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
    public void putAll(Collection<CacheObjectHolder<ID, V>> values) {
        wrapped.putAll(values);
    }

    @Override
    public boolean hasIndexes() {
        return wrapped.hasIndexes();
    }

}
