/*
 * Indexes values by the words of a string key in a Patricia trie so they can be found by word
 * prefix. A key is normalized, lowercased and split on whitespace, and each word maps to a
 * SortedUniqueList of values. select returns the lists of all words that start with the given
 * prefix.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections4.trie.PatriciaTrie;

import ru.pelraro.data.cmd.database.DelimiterReplacer;

public class PatriciaTrieIndex<V extends Comparable<V>> implements Index<String, V> {

    private static Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");

    private PatriciaTrie<SortedUniqueList<V>> trie;

    private PatriciaTrieIndex(PatriciaTrie<SortedUniqueList<V>> trie) {
        // Each list gets a new SortedUniqueList, so the copy and the source do not share list
        // objects.
        this.trie = new PatriciaTrie<>();
        for (Map.Entry<String, SortedUniqueList<V>> entry : trie.entrySet()) {
            this.trie.put(entry.getKey(), new SortedUniqueList<>(entry.getValue()));
        }
    }

    public PatriciaTrieIndex() {
        this.trie = new PatriciaTrie<>();
    }

    @Override
    public Index copy() {
        return new PatriciaTrieIndex<>(trie);
    }

    @Override
    public SortedUniqueList get(String key) {
        return trie.get(key);
    }

    @Override
    public V put(String key, V value) {
        // An empty key stores nothing and returns null; otherwise a key such as "Hello World" adds
        // the value under "hello" and "world".
        if (!key.isEmpty()) {
            key = DelimiterReplacer.INSTANCE.normalize(key);
            String[] words = WHITESPACE_PATTERN.split(key.toLowerCase());
            for (String word : words) {
                SortedUniqueList<V> list = get(word);
                if (list == null) {
                    list = new SortedUniqueList<>();
                    trie.put(word, list);
                }
                list.add(value);
            }
            return value;
        }
        return null;
    }

    @Override
    public void clear() {
        trie.clear();
    }

    @Override
    public void remove(String key, V element) {
        key = DelimiterReplacer.INSTANCE.normalize(key);
        for (String word : WHITESPACE_PATTERN.split(key.toLowerCase())) {
            SortedUniqueList<V> list = get(word);
            if (list != null) {
                list.remove(element);
                // A word left with no values is removed, so select and keySet no longer report it.
                if (list.isEmpty()) {
                    trie.remove(word);
                }
            }
        }
    }

    @Override
    public Collection<SortedUniqueList<V>> select(String key) {
        // The prefix is used as given, neither normalized nor lowercased, so callers must pass
        // lowercase text to match stored words; "wor" finds the list under "world".
        return trie.prefixMap(key).values();
    }

    @Override
    public Set<String> keySet() {
        return trie.keySet();
    }

    @Override
    public int size() {
        return trie.size();
    }

    @Override
    public Collection<SortedUniqueList<V>> values() {
        return trie.values();
    }
}
