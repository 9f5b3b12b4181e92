/*
 * An ArrayList that inserts each element passed to add or insert at its comparator position, using
 * natural order unless a Comparator is given.
 */
package ru.pelraro.utils.datastructures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class SortedList<T extends Comparable<T>> extends ArrayList<T> {

    private static final long serialVersionUID = 405357415340020344L;
    private final Comparator<T> mComparator;

    public SortedList() {
        mComparator = new NaturalOrderComparator<>();
    }

    public SortedList(Comparator<T> c) {
        mComparator = c;
    }

    private int insertSorted(T value) {
        int index = binarySearch(value);
        // When an equal element is found, its index is reused, so the duplicate is inserted at
        // that index.
        index = (index < 0 ? (-index - 1) : index);
        super.add(index, value);
        return index;
    }

    /**
     * A value greater than the last element skips the search and returns -size-1. With [1,3,5],
     * the value 7 gives -4 (insertion point 3), while 4 goes through Collections.binarySearch and
     * gives -3 (insertion point 2).
     */
    public int binarySearch(T value) {
        if (isEmpty() || mComparator.compare(get(size() - 1), value) < 0) {
            return -size() - 1;
        } else {
            return Collections.binarySearch(this, value, mComparator);
        }
    }

    public int insert(T item) {
        return insertSorted(item);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean add(T object) {
        insertSorted(object);
        return true;
    }

    public SortedList(Collection<? extends T> collection) {
        super(collection);
        mComparator = new NaturalOrderComparator<>();
    }
}
