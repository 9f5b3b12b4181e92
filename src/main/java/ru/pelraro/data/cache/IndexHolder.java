/*
 * Contract for an object that keeps the indexes of one value type current as values are put,
 * removed by value or row id, or cleared.
 */
package ru.pelraro.data.cache;

import java.util.Collection;

public interface IndexHolder<ROW_ID, V> extends Copyable<IndexHolder<ROW_ID, V>> {

    void put(V newValue);

    void remove(V value);

    void removeById(Collection<ROW_ID> rowIds);

    <T> Index<T, V> getIndex(IndexField<T, ?> field);

    void clear();

    void putAll(Collection<CacheObjectHolder<ROW_ID, V>> values);

    boolean hasIndexes();

}
