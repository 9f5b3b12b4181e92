/*
 * Represents a contiguous run of integer indexes, either empty or given by an offset and a
 * positive length, and uses it to cut windows out of collections. The factories accept bounds in
 * either order, a page number, or an offset and length, and map a zero length to the shared empty
 * instance. NotEmptyRange and EmptyRange implement the same operations, so callers can intersect,
 * shift and slice without first checking whether a range is empty.
 */
package ru.pelraro.data.cmd.imap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

abstract class Range {
    /**
     * The only EmptyRange created here. EmptyRange does not override equals, so empty ranges
     * compare by identity with this instance.
     */
    private static final Range EMPTY = new EmptyRange();

    /**
     * Bounds are inclusive and may come in either order, so the result never has zero length. For
     * example, fromBounds(7, 3) gives offset 3 and length 7 - 3 + 1 = 5, covering 3 through 7.
     */
    public static Range fromBounds(int from, int to) {
        int offset = Math.min(from, to);
        int lastIndex = Math.max(from, to);
        return new NotEmptyRange(offset, lastIndex - offset + 1);
    }

    /**
     * Page numbers start at zero, so page 2 with size 10 starts at offset 20. A page size of 0
     * yields the empty range.
     */
    public static Range fromPage(int page, int pageSize) {
        return fromOffsetAndLength(page * pageSize, pageSize);
    }

    public static Range fromOffsetAndLength(int offset, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("length should be non-negative");
        }
        if (length == 0) {
            return EMPTY;
        }
        return new NotEmptyRange(offset, length);
    }

    public abstract int getOffset();

    public abstract int getEndExclusive();

    public abstract int getLastIndex();

    public abstract int getLength();

    public abstract Range intersect(Range other);

    public abstract Range shift(int shiftBy);

    public abstract List subList(Collection items);

    private static class NotEmptyRange extends Range {
        private final int mOffset;
        private final int mLength;

        @Override
        public int getOffset() {
            return mOffset;
        }

        @Override
        public int getEndExclusive() {
            return mOffset + mLength;
        }

        @Override
        public int getLastIndex() {
            return mOffset + mLength - 1;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NotEmptyRange range = (NotEmptyRange) o;

            return mOffset == range.mOffset && mLength == range.mLength;
        }

        @Override
        public int getLength() {
            return mLength;
        }

        @Override
        public Range intersect(Range other) {
            // Disjoint ranges give EMPTY. So does an empty other, whose offset and last index both
            // read 0. Otherwise the overlap keeps the larger start and the smaller end, so 3..7
            // and 5..12 give 5..7.
            if (getLastIndex() < other.getOffset() || getOffset() > other.getLastIndex() || other.getLength() == 0) {
                return EMPTY;
            }

            return fromBounds(
                    Math.max(getOffset(), other.getOffset()),
                    Math.min(getLastIndex(), other.getLastIndex())
            );
        }

        @Override
        public Range shift(int shiftBy) {
            // Keeps the length and moves only the offset, so the result is never EMPTY.
            return fromOffsetAndLength(mOffset + shiftBy, mLength);
        }

        @Override
        public int hashCode() {
            int result = mOffset;
            result = 31 * result + mLength;
            return result;
        }

        @Override
        public List subList(Collection items) {
            // Clamps to the collection's valid indexes first: offset 8 and length 5 over 10 items
            // becomes 8..9. With no overlap the result is EMPTY, whose zero offset and zero end
            // give an empty subList(0, 0). Items are copied into an ArrayList, so any Collection
            // is sliced in its iteration order.
            Range range = intersect(fromOffsetAndLength(0, items.size()));
            return new ArrayList(items).subList(range.getOffset(), range.getEndExclusive());
        }

        @Override
        public String toString() {
            return "NotEmptyRange{" +
                    "mOffset=" + mOffset +
                    ", mLength=" + mLength +
                    '}';
        }

        private NotEmptyRange(int offset, int length) {
            mOffset = offset;
            mLength = length;
        }
    }

    private static class EmptyRange extends Range {
        @Override
        public int getOffset() {
            return 0;
        }

        @Override
        public int getEndExclusive() {
            return 0;
        }

        @Override
        public int getLastIndex() {
            return 0;
        }

        @Override
        public int getLength() {
            return 0;
        }

        @Override
        public Range intersect(Range other) {
            // An empty range stays empty, whatever the other range or the shift.
            return this;
        }

        @Override
        public Range shift(int shiftBy) {
            return this;
        }

        @Override
        public List subList(Collection items) {
            return Collections.emptyList();
        }

        @Override
        public String toString() {
            return "NullRange";
        }
    }
}
