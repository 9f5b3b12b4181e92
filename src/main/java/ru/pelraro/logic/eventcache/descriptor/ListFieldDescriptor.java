/*
 * Applies an element descriptor to each entry of a list, so lists are copied, compared, hashed and
 * described element by element rather than through the List's own methods.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListFieldDescriptor<T> extends BaseFieldDescriptor<List<T>> {

    private final FieldDescriptor elementDescriptor;

    public ListFieldDescriptor(FieldDescriptor elementDescriptor) {
        this.elementDescriptor = elementDescriptor;
    }

    @Override
    public List<T> copy(List<T> items) {
        // Deep copy into a new ArrayList sized to the source, with each element copied by the
        // element descriptor.
        List<T> copy = new ArrayList<>(items.size());
        for (T t : items) {
            copy.add((T) elementDescriptor.copy(t));
        }
        return copy;
    }

    @Override
    public boolean equals(List<T> lhs, List<T> rhs) {
        // The same reference counts as equal, including two nulls, before any size check.
        if (lhs == rhs) {
            return true;
        }
        if (lhs == null || lhs.size() != rhs.size()) {
            return false;
        }
        final Iterator<T> lhsIterator = lhs.iterator();
        final Iterator<T> rhsIterator = rhs.iterator();
        // The sizes already match, so both iterators run out together, and the first pair the
        // descriptor rejects returns false.
        while (lhsIterator.hasNext() && rhsIterator.hasNext()) {
            T l = lhsIterator.next();
            T r = rhsIterator.next();
            if (!elementDescriptor.equals(l, r)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode(List<T> items) {
        int hashCode = 1;
        for (T t : items) {
            // Same 31-based scheme as List.hashCode, but with element hashes from the descriptor:
            // element hashes 2 then 3 give 31*1+2=33, then 31*33+3=1026, and an empty list gives
            // 1.
            hashCode = 31 * hashCode + elementDescriptor.hashCode(t);
        }
        return hashCode;
    }

    @Override
    public String describe(List<T> items) {
        Iterator<T> it = items.iterator();
        // An empty list gives "[]"; otherwise the descriptions are joined with ", " inside
        // brackets, as in "[a, b]".
        if (! it.hasNext()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (;;) {
            T e = it.next();
            sb.append(e == this ? "(this Collection)" : elementDescriptor.describe(e));
            if (! it.hasNext()) {
                return sb.append(']').toString();
            }
            sb.append(',').append(' ');
        }
    }

}
