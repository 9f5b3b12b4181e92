/*
 * Contract for a value index: values are stored per key as lists, looked up with get or select,
 * and the whole index can be copied.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface Index<K, V> extends Copyable<Index<K, V>> {

    Set<K> keySet();

    Collection<? extends List<V>> select(K key);

    List<V> get(K key);

    int size();

    V put(K key, V value);

    void clear();

    void remove(K key, V value);

    Collection values();

}
