/*
 * Reconciles a freshly loaded, comparator-ordered list with the matching slice of cached content
 * and reports each difference to a delegate. merge picks a strategy from the delegate's range type
 * and asks it for the cached range that matches the loaded list. It then has the strategy trim the
 * top, walks both lists in step, and trims the bottom and any delta. The walk inserts loaded
 * elements that sort first, reports same-id pairs as changed or unchanged, and deletes cached runs
 * that sort ahead of the next loaded element. The delegate supplies ordering, range lookup and
 * trimming, and all element callbacks arrive between onMergeStarted and onMergeCompleted.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.util.log.Log;

/**
 * Merges a freshly loaded list into the cached content, reporting added, changed,
 * unchanged and deleted elements through a {@link ContentMergerDelegate}.
 */
public class ContentMerger<Key, T extends Identifier<?>> {

    private static final Log log = Log.getLog("ContentMerger");
    private final boolean merging = false;

    /**
     * When a flag is false, the strategies skip the matching remove call on the delegate and
     * report 0 removed.
     */
    private final boolean trimTop;
    private final boolean trimBottom;
    private final ContentMergerDelegate delegate;

    public ContentMerger(boolean trimTop, boolean trimBottom, ContentMergerDelegate<Key, T> delegate) {
        this.trimTop = trimTop;
        this.trimBottom = trimBottom;
        this.delegate = delegate;
    }

    /**
     * The element is inserted before the callback, so the reported index is its new position in
     * the cached list.
     */
    private void insertElement(List<T> cacheList, int cacheIndex, T element) {
        cacheList.add(cacheIndex, element);
        delegate.onElementAdded(element, cacheIndex);
    }

    /**
     * Top trimming runs before the walk and bottom and delta trimming after it. If nothing matched
     * or was deleted, the merge still counts as successful when the dataset size equals the loaded
     * size, e.g. 5 - 5 == 0, read after trimming.
     */
    private boolean applyStrategy(MergeStrategy strategy, List<T> source, List<T> target) {
        strategy.removeTop(source);
        boolean mergeListsResult = mergeLists(source, target);
        strategy.removeBottom(source);
        strategy.removeDelta(source);
        return mergeListsResult ? true : delegate.getWholeDatasetSize() - source.size() == 0;
    }

    /**
     * Any range type other than ENTITY, including ID, selects the id-edge strategy.
     */
    private MergeStrategy createStrategy() {
        return isEntityRange()
                ? new MergeByEntityStrategy()
                : new MergeByIdStrategy();
    }

    private boolean isBefore(T object1, T object2) {
        int compare = delegate.getComparator().compare(object1, object2);
        return compare < 0;
    }

    private boolean isEntityRange() {
        return getDelegate().getRangeType() == Range.ENTITY;
    }

    /**
     * Walks the loaded list and merges its elements into the cached list, inserting new ones
     * and deleting cached ones that are no longer present.
     *
     * @param loadedList loaded elements list
     * @param cachedList cached elements list, modified in place
     * @return true if any element was matched by id or deleted
     */
    private boolean mergeLists(List<T> loadedList, List<T> cachedList) {
        // i indexes the loaded list and j the cached list, which grows and shrinks in place, so j
        // keeps pointing at the cached element to compare next. Example with loaded [A, C] and
        // cached [A, B, C]: A matches, C sorts after B so [B] is deleted at 1, then C matches; the
        // result is true.
        boolean mergingHasSuccessed = false;
        int j;
        int i = j = 0;
        while (i < loadedList.size()) {
            T loaded = loadedList.get(i);
            if (i < cachedList.size() && j < cachedList.size()) {
                T cached;
                // Advances j past cached elements the delegate marks as skipped; if only skipped
                // ones remain, j ends equal to the cached size.
                do {
                    cached = cachedList.get(j);
                } while (delegate.isSkipped(cached) && cachedList.size() > ++j);
                // Stepping i back retries the same loaded element after the i++ below, while j++
                // pushes j past the end, so the next pass appends it in the else branch.
                if (j >= cachedList.size()) {
                    i--;
                } else {
                    if (loaded.getId()
                            .equals(cached.getId())) {
                        if (loaded.equals(cached)) {
                            delegate.onElementNotChanged(loaded, cached, j);
                        } else {
                            delegate.onElementChanged(loaded, cached, j);
                        }
                        mergingHasSuccessed = true;
                    } else if (!isAfter(loaded, cached)) {
                        insertElement(cachedList, j, loaded);
                    } else {
                        // loaded sorts after cached, so the cached run ahead of loaded is removed; i and
                        // j step back so the same loaded element is compared with whatever now
                        // sits at j.
                        delegate.onElementsDeleted(removeRange(cachedList, loaded, j), j);
                        mergingHasSuccessed = true;
                        i--;
                        j--;
                    }
                }
            } else {
                // Reached once either index runs past the cached size; j can exceed the size after
                // the skip case above, so min clamps the insertion to an append.
                insertElement(cachedList, Math.min(j, cachedList.size()), loaded);
            }
            i++;
            j++;
        }
        return mergingHasSuccessed;
    }

    /**
     * Removes non-skipped elements from index onward and returns them in order; skipped elements
     * stay and index steps over them.
     */
    private List<T> removeRange(List<T> taskList, T task, int index) {
        List<T> result = new ArrayList<T>();
        // cached at index is never skipped when called from mergeLists, so at least one element is
        // removed. Skipped elements stay in place and index steps over them.
        do {
            T objectToDelete = taskList.get(index);
            if (!delegate.isSkipped(objectToDelete)) {
                T removed = taskList.remove(index);
                result.add(removed);
            } else {
                index++;
            }
        } while (taskList.size() > index && (delegate.isSkipped(taskList.get(index)) || isBefore(taskList.get(index), task)));
        return result;
    }

    public ContentMergerDelegate getDelegate() {
        return delegate;
    }

    protected boolean isAfter(T object1, T object2) {
        int compare = delegate.getComparator().compare(object1, object2);
        log.v("is after " + object1 + ", " + object2 + " = " + compare + " means " + (compare > 0));
        return compare > 0;
    }

    private interface MergeStrategy<T> {
        List<T> getCorrespondingRange(List<T> source);

        int removeTop(List<T> source);

        int removeBottom(List<T> source);

        boolean handleEmpty();

        int removeDelta(List<T> source);
    }

    /**
     * Edges come from the delegate rather than from the loaded list, so the delegate must override
     * the id-based methods it relies on; their defaults throw UnsupportedOperationException.
     */
    public class MergeByIdStrategy implements MergeStrategy<T> {

        private Key getTopEdge() {
            return (Key) getDelegate().getTopEdge();
        }
        private Key getBottomEdge() {
            return (Key) getDelegate().getBottomEdge();
        }

        @Override
        public List<T> getCorrespondingRange(List<T> source) {
            log.d("Try to get corresponding range from " + getTopEdge() + " to " + getBottomEdge());
            // The source argument is ignored here; the cached range is fetched purely by the
            // delegate's top and bottom edge ids.
            return delegate.getCorrespondingRange(getTopEdge(), getBottomEdge());
        }

        @Override
        public int removeTop(final List<T> source) {
            int removedTop = 0;
            if (trimTop) {
                log.d("remove top tail");
                removedTop = delegate.removeTopById(getTopEdge());
                log.d("removedTop: " + removedTop);
            }
            return removedTop;
        }

        @Override
        public int removeBottom(List<T> source) {
            int removedBottom = 0;
            if (trimBottom) {
                log.d("remove bottom tail");
                removedBottom = delegate.removeBottomById(getBottomEdge());
                log.d("removedBottom: " + removedBottom);
            }
            return removedBottom;
        }

        @Override
        public boolean handleEmpty() {
            return false;
        }

        /**
         * With an empty load the whole span from top edge to bottom edge is passed with isEmpty
         * true; otherwise the span starts at the id of the last loaded element.
         */
        @Override
        public int removeDelta(List<T> source) {
            if (source.isEmpty()) {
                return delegate.removeDelta(getTopEdge(), getBottomEdge(), true);
            } else {
                return delegate.removeDelta(delegate.getId(source.get(source.size() - 1)), getBottomEdge(), false);
            }
        }
    }

    /**
     * Range and trimming bounds are taken from the first and last loaded elements, which assumes
     * source is non-empty; merge returns early for empty input before these are reached.
     */
    public class MergeByEntityStrategy implements MergeStrategy<T> {
        @Override
        public List<T> getCorrespondingRange(List<T> source) {
            if (source.isEmpty()) {
                log.d("Empty corresponding range");
                return Collections.emptyList();
            }
            T top = source.get(0);
            T bottom = source.get(source.size() - 1);
            log.d("Try to get corresponding range from " + top + " to " + bottom);
            return getDelegate().getCorrespondingRange(top, bottom, source);
        }

        @Override
        public int removeTop(List<T> source) {
            int removeTop = 0;
            if (trimTop) {
                log.d("remove top tail");
                removeTop = delegate.removeTop(source.get(0));
                log.d("removedTop: " + removeTop);
            }
            return removeTop;
        }

        @Override
        public int removeBottom(List<T> source) {
            int removeBottom = 0;
            if (trimBottom) {
                log.d("remove bottom tail");
                removeBottom = delegate.removeBottom(source.get(source.size() - 1));
                log.d("removedBottom: " + removeBottom);
            }
            return removeBottom;
        }

        /**
         * An empty load trims both ends by passing null and ends the merge as successful, without
         * starting it or calling the completion callback.
         */
        @Override
        public boolean handleEmpty() {
            log.d("received empty collection");
            if (trimTop) {
                delegate.removeTop(null);
            }
            if (trimBottom) {
                delegate.removeBottom(null);
            }
            return true;
        }

        /**
         * Delta removal does not apply to entity ranges, so nothing is removed.
         */
        @Override
        public int removeDelta(List<T> source) {
            return 0;
        }
    }

    /**
     * Returns whether the loaded list lined up with the cache, as computed by applyStrategy, or
     * true for an empty load under the entity strategy.
     */
    public boolean merge(List<T> source) {
        MergeStrategy strategy = createStrategy();
        // The id strategy's handleEmpty returns false, so an empty load still runs a full merge
        // and reaches its removeDelta.
        if(source.size() == 0 && strategy.handleEmpty()) {
            return true;
        }
        try {
            delegate.onMergeStarted(source);
            List<T> target = strategy.getCorrespondingRange(source);
            return applyStrategy(strategy, source, target);
        } finally {
            delegate.onMergeCompleted();
        }
    }

    public enum Range {
        ID,
        ENTITY
    }

    /**
     * Base for callers: abstract members define the range type and entity-based trimming and
     * lookup, while the id-based members and edges throw unless overridden.
     */
    public abstract static class ContentMergerDelegate<ID, T extends Identifier<?>> {

        private final Comparator comparator;

        /**
         * The default ordering casts the left element to Comparable, so elements that do not
         * implement it fail with ClassCastException at the first comparison.
         */
        public ContentMergerDelegate() {
            this.comparator = new Comparator<T>() {
                @Override
                public int compare(Identifier lhs, Identifier rhs) {
                    return ((Comparable) lhs).compareTo(rhs);
                }
            };
        }

        public ContentMergerDelegate(Comparator comparator) {
            this.comparator = comparator;
        }

        public Comparator<T> getComparator() {
            return comparator;
        }

        public abstract Range getRangeType();

        public abstract boolean hasElement(T element);

        public abstract long getWholeDatasetSize();

        public abstract List<T> getCorrespondingRange(T from, T to, List<T> toChangeInBase);

        public List<T> getCorrespondingRange(ID from, ID to) {
            throw new UnsupportedOperationException();}

        public abstract int removeTop(@Nullable T from);

        public int removeTopById(ID from) {throw new UnsupportedOperationException();}

        public abstract int removeBottom(@Nullable T from);

        public int removeBottomById(ID to) {throw new UnsupportedOperationException();}

        /**
         * Skipped cached elements are never matched, inserted before, or removed by the merge
         * walk.
         */
        public boolean isSkipped(T element) {
            return false;
        }

        public void onElementsDeleted(List<T> removed, int insertionIndex) {

        }

        public void onElementNotChanged(T not, T changed, int index) {

        }

        public void onElementChanged(T old, T newElement, int index) {

        }

        public void onElementAdded(T element, int index) {

        }

        public void onMergeStarted(List<T> source) {

        }

        public void onMergeCompleted() {
        }

        public ID getTopEdge() {
            throw new UnsupportedOperationException();
        }

        public ID getBottomEdge() {
            throw new UnsupportedOperationException();
        }

        public int removeDelta(ID fromId, ID toId, boolean isEmpty) {
            throw new UnsupportedOperationException();
        }

        public ID getId(T t) {
            throw new UnsupportedOperationException();
        }
    }
}
