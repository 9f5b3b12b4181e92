/*
 * Answers queries from the indexes of an IndexHolder, on top of a buffered cache. query runs the
 * filters in a fixed order: equality selectors and range filters add rows to one running list,
 * selected-field selectors and aggregate filters narrow it, and then an optional sort and
 * offset/limit paging finish it. Each stage takes and returns that list, and null means no rows
 * have been chosen yet.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

public abstract class BaseIndexedCache<T extends Comparable<T>, ROW_ID> extends BufferedCacheImpl<T, ROW_ID> implements Queryable<T, IndexField<?, ?>>, IndexUpdatableCache<ROW_ID, T> {

    /**
     * Query results come only from these indexes and never from the base item map, so a row that
     * is missing from them is never returned.
     */
    private IndexHolder<?, T> indexHolder;

    public BaseIndexedCache(MailboxContext mailboxContext, ResourceObservable resourceObservable, IndexHolder<?, T> indexHolder) {
        super(mailboxContext, resourceObservable);
        this.indexHolder = indexHolder;
    }

    /**
     * Each selector narrows the running list to the rows it picks across all its lists. If no
     * earlier stage produced rows, the first selector fills the list instead of narrowing it.
     */
    private List<T> intersectSelected(Map<? extends IndexField, Set<IndexSelector>> selectedFields, List<T> list) {
        List<T> result = list;
        for (Map.Entry<? extends IndexField, Set<IndexSelector>> entry : selectedFields.entrySet()) {
            IndexField<?, ?> field = entry.getKey();
            Set<IndexSelector> selectors = entry.getValue();

            Index<?, T> index = indexHolder.getIndex(field);
            for (IndexSelector selector : selectors) {
                Collection<? extends List<T>> lists = selector.select(index);
                if (result == null) {
                    result = toSortedList(lists);
                } else {
                    Set<T> all = new LinkedHashSet<T>();
                    for (List<T> ts : lists) {
                        all.addAll(ts);
                    }
                    result.retainAll(all);
                }
            }
        }
        return result;
    }

    /**
     * Keeps only rows stored under index keys that are not in the value set. For example, with
     * keys A, B and C and values {B}, rows under A or C remain. If every key is listed, the list
     * is emptied, or starts empty when it was still null.
     */
    private List<T> excludeSelected(Map<? extends IndexField, Set<Object>> filters, List<T> list) {
        List<T> result = list;
        for (Map.Entry<? extends IndexField, Set<Object>> entry : filters.entrySet()) {
            IndexField<?, ?> field = entry.getKey();
            Set<Object> values = entry.getValue();

            Set<T> all = null;
            Index<?, T> index = indexHolder.getIndex(field);
            for (Object o : index.keySet()) {
                if (!values.contains(o)) {
                    Collection<List<T>> lists = ((Index) index).select(o);
                    if (all == null) all = new LinkedHashSet<T>();
                    for (List<T> ts : lists) {
                        all.addAll(ts);
                    }
                }
            }
            if (result == null) {
                result = new SortedUniqueList<T>();
                if (all != null) {
                    for (T t : all) {
                        result.add(t);
                    }
                }
            } else if (all != null) {
                result.retainAll(all);
            } else {
                result.clear();
            }
        }
        return result;
    }

    /**
     * Adds together the rows picked by every equality selector of every field. With no equality
     * filters, the incoming null is returned unchanged.
     */
    private List<T> applySelectors(Map<? extends IndexField, Set<IndexSelector>> selectors, List<T> list) {
        List<T> result = list;
        for (Map.Entry<? extends IndexField, Set<IndexSelector>> entry : selectors.entrySet()) {
            IndexField<?, ?> field = entry.getKey();
            Set<IndexSelector> selectorSet = entry.getValue();

            Index<?, T> index = indexHolder.getIndex(field);
            for (IndexSelector<?> idx :selectorSet) {
                result = addSelected(idx, index, result);
            }
        }
        return result;
    }

    private List<T> addValues(Object selector, Index<?, T> index, List<T> list) {
        Collection<List<T>> selected = ((Index) index).select(selector);
        if (list == null) {
            list = new SortedUniqueList<T>();
        }
        for (List<T> selectedList : selected) {
            for (T value : selectedList) {
                list.add(value);
            }
        }
        return list;
    }


    private List<T> addSelected(IndexSelector idx, Index<?, T> index, List<T> list) {
        Collection<? extends List<T>> selected = idx.select(index);
        if (list == null) {
            list = new SortedUniqueList<T>();
        }
        for (List<T> selectedList : selected) {
            for (T value : selectedList) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Adds the rows under every key missing from the field's value set. This stage adds rows and
     * does not restrict them.
     */
    private List<T> addNotMatching(Map<? extends IndexField, Set<Object>> nonMatching, List<T> result) {
        for (Map.Entry<? extends IndexField, Set<Object>> entry : nonMatching.entrySet()) {
            IndexField<?, ?> field = entry.getKey();
            Set<Object> values = entry.getValue();

            Index<?, T> index = indexHolder.getIndex(field);
            for (Object o : index.keySet()) {
                if (!values.contains(o)) {
                    result = addValues(o, index, result);
                }
            }
        }
        return result;
    }

    private List<T> sortBy(Comparator<T> comparator, List<T> list) {
        if (comparator != null && list != null) {
            Collections.sort(list, comparator);
        }
        return list;
    }

    private List<T> toSortedList(Collection<? extends List<T>> lists) {
        List<T> result = new SortedUniqueList<T>();
        for (List<T> list : lists) {
            for (T l : list) {
                result.add(l);
            }
        }
        return result;
    }

    private List<T> applyPaging(Query<?> query, List<T> list) {
        // A null list, an empty list, or an offset at or past the end gives an immutable empty
        // list.
        if (list == null || query.getOffset() >= list.size()) {
            return Collections.emptyList();
        }

        // Negative values count as 0, and when both are 0 no paging is applied.
        int offset = Math.max(0, query.getOffset());
        int limit = Math.max(0, query.getLimit());
        boolean isQueryNotCompleted = offset <= 0 && limit <= 0;
        if (isQueryNotCompleted) {
            return list;
        }

        // A limit of 0 runs to the end. Otherwise the end is capped at the size: for 10 rows,
        // offset 3 and limit 5 give rows 3 to 7, and offset 8 gives rows 8 to 9. The result is a
        // subList view.
        return list.subList(offset, limit == 0 ? list.size() : Math.min(list.size(), limit + offset));
    }

    public IndexHolder<?, T> getIndexHolder() {
        return indexHolder;
    }

    @Override
    public List<T> query(Query<IndexField<?, ?>> query) {
        List<T> result = null;
        // With no registered fields the result stays null, so paging returns an empty list.
        if (indexHolder.hasIndexes()) {
            result = applySelectors(query.getEqualityFilters(), null);
            result = addNotMatching(query.getRangeFilters(), result);
            result = intersectSelected(query.getSelectedFields(), result);
            result = excludeSelected(query.getAggregates(), result);
            result = sortBy(query.getComparator(), result);
        }
        return applyPaging(query, result);
    }

    @Override
    public void updateIndexes(IndexHolder<ROW_ID, T> indexHolder) {
        this.indexHolder = indexHolder;
    }
}
