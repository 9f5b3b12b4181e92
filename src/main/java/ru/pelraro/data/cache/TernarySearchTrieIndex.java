/*
 * A word index from text to sorted, duplicate-free lists of values, stored in a TernarySearchTrie.
 * put normalizes the key with DelimiterReplacer, lowercases it, splits it on whitespace and adds
 * the value to each word's SortedUniqueList; remove does the same split and drops words whose list
 * becomes empty. get looks up one exact word as given, and select returns the lists of all words
 * starting with a prefix. copy builds new lists for each word, but the values in them are shared.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.Set;

import ru.pelraro.data.cmd.database.DelimiterReplacer;

public class TernarySearchTrieIndex<V extends Comparable<V>> implements Index<String, V> {
    private TernarySearchTrie trie = new TernarySearchTrie();

    public TernarySearchTrieIndex() {
    }

    /**
     * The trie field is initialised before this body runs, so copied lists go into a fresh, empty
     * trie.
     */
    private TernarySearchTrieIndex(TernarySearchTrie other) {
        Set<String> keys = other.keySet();
        for (String key : keys) {
            SortedUniqueList list = new SortedUniqueList((Collection) other.get(key));
            trie.put(key, list);
        }
    }

    @Override
    public Index copy() {
        return new TernarySearchTrieIndex(trie);
    }

    @Override
    public SortedUniqueList get(String key) {
        return (SortedUniqueList) trie.get(key);
    }

    @Override
    public V put(String key, V value) {
        // An empty key is ignored and returns null; otherwise the value is returned.
        if (key.isEmpty()) {
            return null;
        }

        key = DelimiterReplacer.INSTANCE.normalize(key).toLowerCase();
        // Example: a key normalized and lowercased to "red apple" yields the words "red" and
        // "apple", and the value goes into both lists.
        String[] keys = key.split("\\s+");

        for (String k : keys) {
            SortedUniqueList lst = get(k);
            if (lst == null) {
                lst = new SortedUniqueList();
                trie.put(k, lst);
            }
            // SortedUniqueList.add ignores a value already present by compareTo, so repeated puts
            // do not duplicate it.
            lst.add(value);
        }
        return value;
    }

    @Override
    public void clear() {
        trie.clear();
    }

    @Override
    public void remove(String key, V value) {
        key = DelimiterReplacer.INSTANCE.normalize(key).toLowerCase();
        String[] keys = key.split("\\s+");

        for (String k : keys) {
            SortedUniqueList list = get(k);
            if (list != null) {
                list.remove(value);
                if (list.isEmpty()) {
                    // Removing emptied lists means any non-null result from get holds at least one
                    // value.
                    trie.remove(k);
                }
            }
        }
    }

    /**
     * The prefix is not normalized or lowercased, unlike keys in put and remove, so callers pass
     * it in the stored form; the result holds SortedUniqueList objects, one per matching word.
     */
    @Override
    public Collection select(String key) {
        return trie.select(key);
    }

    @Override
    public Set keySet() {
        return trie.keySet();
    }

    @Override
    public int size() {
        return trie.size();
    }

    /**
     * Listing values is unsupported; callers use get or select.
     */
    @Override
    public Collection<V> values() {
        throw new UnsupportedOperationException();
    }
}
