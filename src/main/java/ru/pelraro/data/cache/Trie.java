package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.Set;

/**
 * String-keyed map that can also list the values of every key starting with a prefix.
 */
public interface Trie<V> {

    void clear();

    boolean containsKey(String key);

    V get(String key);

    Set keySet();

    Collection select(String prefix);

    void put(String key, V value);

    void remove(String key);

    int size();
}
