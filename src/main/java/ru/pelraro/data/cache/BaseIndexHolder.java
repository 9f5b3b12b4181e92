/*
 * Holds one Index per IndexField and gives concrete holders the shared steps for keeping those
 * indexes in line with cached rows. Subclasses decide in put, remove and copy which fields and
 * keys a value goes under. Each index maps a key to a list of values, and the holder passes itself
 * as the Evaluator those lists use to match values to row ids.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseIndexHolder<ROW_ID, V extends Comparable<V>> implements
        IndexHolder<ROW_ID, V>, SortedUniqueList.Evaluator<ROW_ID, V> {

    private Map<IndexField<?, ?>, Index<?, V>> indexes = new HashMap<>();

    public void addToIndex(IndexField<? extends Comparable<?>, ?> field, Object index, Comparable<V> value) {
        Index idx = getIndex(field);
        // A null key is not indexed, so a value with no key for this field can't be reached
        // through this index.
        if (index != null) {
            idx.put(index, value);
        }
    }

    public Map<IndexField<?, ?>, Index<?, V>> getIndexes() {
        return indexes;
    }

    @Override
    public abstract IndexHolder<ROW_ID, V> copy();

    @Override
    public void clear() {
        // Only the contents are emptied and the field entries stay, so hasIndexes still returns
        // true after clear.
        for (Map.Entry<IndexField<?, ?>, Index<?, V>> entry : indexes.entrySet()) {
            entry.getValue().clear();
        }
    }

    @Override
    public abstract void put(V value);

    @Override
    public abstract void remove(V value);

    public void removeFromIndex(IndexField<? extends Comparable<?>, ?> field, Object index, Comparable<V> value) {
        Index idx = getIndex(field);
        if (index != null) {
            idx.remove(index, value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Index<T, V> getIndex(IndexField<T, ?> field) {
        return (Index<T, V>) indexes.get(field);
    }

    public void removeByIds(IndexField<?, ?> field, Collection<ROW_ID> ids) {
        Iterator<List<V>> listIterator = getIndex(field).values().iterator();
        while (listIterator.hasNext()) {
            // Each list kept in an index is expected to be a SortedUniqueList, since removeById
            // exists only there.
            SortedUniqueList<V> list = (SortedUniqueList<V>) listIterator.next();
            if (list != null) {
                list.removeById(ids, this);
                // Dropping an emptied list also drops its key, so later scans of keySet don't see
                // keys that have no rows.
                if (list.isEmpty()) {
                    listIterator.remove();
                }
            }
        }
    }

    public boolean hasIndexes() {
        return !indexes.isEmpty();
    }
}
