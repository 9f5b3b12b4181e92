/*
 * Maps each key to a list of values in a ConcurrentHashMap, giving exact-match lookups. put
 * creates a key's list on first use, and remove drops a key once its list is empty. copy builds a
 * new index with a new list for each key.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HashMapIndex<K, V extends Comparable<V>> implements Index<K, V> {

    private Map map = new ConcurrentHashMap();

    @Override
    public List<V> get(K key) {
        return (List<V>) map.get(key);
    }

    @Override
    public V put(K key, V value) {
        List<V> values = (List<V>) map.get(key);
        if (values == null) {
            values = new SortedUniqueList<V>();
            map.put(key, values);
        }
        values.add(value);
        return value;
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public void remove(K key, V value) {
        List<V> values = (List<V>) map.get(key);
        if (values != null) {
            values.remove(value);
            // Removing the key once its list is empty keeps size() equal to the number of keys
            // that hold values, and makes get return null again.
            if (values.isEmpty()) {
                map.remove(key);
            }
        }
    }

    @Override
    public Collection<? extends List<V>> select(K key) {
        List<V> list = get(key);
        // A missing key yields an empty collection rather than a collection holding null.
        return list == null ? Collections.<List<V>>emptyList() : Collections.singletonList(list);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public Collection values() {
        // Returns the live view of the map's lists, not a copy.
        return map.values();
    }

    @Override
    public Index copy() {
        return new HashMapIndex(map);
    }

    @Override
    public Set<K> keySet() {
        return map.keySet();
    }

    private HashMapIndex(Map<K, List<V>> map) {
        for (Map.Entry<K, List<V>> kListEntry : map.entrySet()) {
            this.map.put(kListEntry.getKey(), new SortedUniqueList<V>(kListEntry.getValue()));
        }
    }

    public HashMapIndex() {
    }
}
