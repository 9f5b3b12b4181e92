/*
 * Keeps values under sorted keys so that a lookup by key returns every value stored with that key
 * or any greater one. Each TreeMap node holds the values whose put key is greater than or equal to
 * the node key. put therefore copies or extends a neighbouring list and adds the value to every
 * node from the first up to its key. get falls through to the next higher node for keys that have
 * no node of their own. remove strips the value from all nodes and then prunes nodes that add
 * nothing to lookups.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EqualsAndGreaterIndex<K extends Comparable<K>, V extends Comparable<V>> implements Index<K, V> {

    /**
     * Maps each node key to the values put with that key or a greater one, so a lower node's list
     * holds every value of a higher node's list.
     */
    private final TreeMap<K, SortedUniqueList<V>> nodes = new TreeMap<>();

    public EqualsAndGreaterIndex() {
    }

    /**
     * When item added to map, it should 'touch' all lists that has enry greater or equal to index's value
     */
    @Override
    public V put(K key, V value) {
        final SortedUniqueList<V> sortedUniqueList = nodes.get(key);
        if (sortedUniqueList == null) {
            if (nodes.isEmpty()) {
                createFirstNode(key, value);
            } else {
                // Example: after put(5,a) and put(10,b) the nodes are 5→{a,b} and 10→{b}. put(7,c)
                // takes the middle branch: splitNode copies node 10's list to make 7→{b}, then
                // addToRange adds c to nodes 5 and 7, giving 5→{a,b,c}, 7→{b,c}, 10→{b}.
                final K firstKey = getFirstKey();
                if (firstKey.compareTo(key) > 0) {
                    prependNode(key, value);
                } else {
                    K lastKey = getLastKey();
                    if (lastKey.compareTo(key) < 0) {
                        appendNode(key, value);
                    } else {
                        // insert node in the middle
                        splitNode(key);
                        addToRange(firstKey, key, value);
                    }
                }
            }
        } else {
            // For an existing key the value joins that node and every lower one, since all of them
            // cover keys at or below this one.
            addToRange(getFirstKey(), key, value);
        }
        return value;
    }

    /**
     * Drops nodes whose list is empty or equal to the next higher node's list; get falls through
     * to the next higher node, so for equal lists lookups return the same values without them.
     */
    private void removeRedundantNodes() {
        // The keys are copied first because removing from the map while iterating its live keySet
        // would fail.
        final ArrayList<K> keys = new ArrayList<>();
        keys.addAll(nodes.keySet());
        for (int i = 0; i < keys.size(); ++i) {
            final K key = keys.get(i);
            final SortedUniqueList<V> value = nodes.get(key);
            boolean sameValuesWithPrevious = i != keys.size() - 1 && value.equals(nodes.get(keys.get(i + 1)));
            if (value.size() == 0 || sameValuesWithPrevious) {
                // redundant if empty or not unique node.
                nodes.remove(key);
            }
        }
    }

    @Override
    public void remove(K key, V value) {
        // The key is not used: the value is removed from every node, matching how put added it to
        // every node at or below its key.
        final Set<Map.Entry<K, SortedUniqueList<V>>> entries = nodes.entrySet();
        for (Map.Entry<K, SortedUniqueList<V>> entry : entries) {
            final SortedUniqueList<V> sortedUniqueList = entry.getValue();
            sortedUniqueList.remove(value);
        }
        removeRedundantNodes();
    }

    @Override
    public Collection<? extends List<V>> select(K key) {
        // get returns a list in every branch, so the result is always a one-element collection,
        // possibly holding an empty list.
        final SortedUniqueList<V> sortedUniqueList = get(key);
        return sortedUniqueList == null ? Collections.<SortedUniqueList<V>>emptyList() : Collections.singletonList(sortedUniqueList);
    }

    private K getLastKey() {
        return nodes.lastKey();
    }

    private K getFirstKey() {
        return nodes.firstKey();
    }

    /**
     * A key above all others starts empty, and the value is then added to every node, since its
     * key is at or above every node key.
     */
    private void appendNode(K key, V value) {
        nodes.put(key, new SortedUniqueList<V>());
        addToRange(getFirstKey(), getLastKey(), value);
    }

    /**
     * A key below all others covers everything the current first node covers, plus the new value.
     */
    private void prependNode(K key, V value) {
        final SortedUniqueList<V> prev = nodes.firstEntry().getValue();
        final SortedUniqueList<V> current = new SortedUniqueList<>(prev);
        current.add(value);
        nodes.put(key, current);
    }

    private void createFirstNode(K key, V value) {
        final SortedUniqueList<V> current = new SortedUniqueList<>();
        current.add(value);
        nodes.put(key, current);
    }

    /**
     * Copies the keys into a list, takes the slice from start's position to end's position
     * inclusive, and adds the value to each node in that slice. Both keys must already be nodes,
     * because indexOf would give -1 otherwise.
     */
    private void addToRange(K start, K end, V value) {
        final SortedUniqueList list = new SortedUniqueList();
        for (Object k : nodes.keySet()) {
            list.add(k);
        }

        final List arrayList = list.subList(list.indexOf(start), list.indexOf(end) + 1);
        for (Object item : arrayList) {
            nodes.get(item).add(value);
        }
    }

    /**
     * Seeds the new node with a copy of the next higher node's list, since values stored above the
     * new key are also at or above it; put only calls this when a higher node exists.
     */
    private void splitNode(K key) {
        final Map.Entry<K, SortedUniqueList<V>> entry = nodes.higherEntry(key);
        final SortedUniqueList<V> value = entry.getValue();
        final SortedUniqueList<V> newNode = new SortedUniqueList<>(value);
        nodes.put(key, newNode);
    }

    @Override
    public void clear() {
        nodes.clear();
    }

    @Override
    public EqualsAndGreaterIndex<K, V> copy() {
        // The copy gets a new list for each node, so later puts or removes on either index leave
        // the other's lists alone.
        Map<K, SortedUniqueList<V>> nodeMap = getNodeMap();
        return new EqualsAndGreaterIndex<>(nodeMap);
    }

    private EqualsAndGreaterIndex(Map<K, SortedUniqueList<V>> nodeMap) {
        for (Map.Entry<K, SortedUniqueList<V>> kSortedUniqueListEntry : nodeMap.entrySet()) {
            K key = kSortedUniqueListEntry.getKey();
            SortedUniqueList<V> list = new SortedUniqueList<>(kSortedUniqueListEntry.getValue());
            nodes.put(key, list);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    protected Map<K, SortedUniqueList<V>> getNodeMap() {
        return nodes;
    }

    @Override
    public int size() {
        return nodes.size();
    }

    @Override
    public Collection values() {
        return nodes.values();
    }

    @Override
    public Set<K> keySet() {
        return nodes.keySet();
    }

    @Override
    public SortedUniqueList<V> get(K key) {
        // Keys above the last node have no stored values, so a fresh empty list is returned; keys
        // at or below the first node get the first node's list, which holds every value.
        if (nodes.size() == 0 || key.compareTo(getLastKey()) > 0) {
            return new SortedUniqueList<>();
        } else if (getFirstKey().compareTo(key) >= 0) {
            return nodes.firstEntry().getValue();
        } else {
            final SortedUniqueList<V> sortedUniqueList = nodes.get(key);
            if (sortedUniqueList == null) {
                // A key that falls between nodes takes the next higher node; for example, get(8)
                // with nodes 5, 7 and 10 returns node 10's list.
                return nodes.higherEntry(key).getValue();
            } else {
                return sortedUniqueList;
            }
        }
    }

}
