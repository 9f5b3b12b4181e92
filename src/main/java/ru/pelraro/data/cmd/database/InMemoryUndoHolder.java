/*
 * Keeps undo table entries in an in-memory list in insertion order and hands out iterators over
 * it, forward or from the last entry backwards. The iterators wrap a ListIterator over the live
 * list, not a snapshot, so adding an entry while one is open makes its next step throw
 * ConcurrentModificationException. Nothing is held outside memory, so flush and close have nothing
 * to do.
 */
package ru.pelraro.data.cmd.database;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class InMemoryUndoHolder implements UndoHolder {

    private final List<TableUndoInfo> entries = new ArrayList<>();

    @Override
    public CloseableIterator<TableUndoInfo> openIterator(boolean straightOrder) {
        // true walks entries in the order addTableInfo received them; false walks them newest
        // first.
        return straightOrder ? new ForwardIterator<>(entries) : new ReverseIterator<>(entries);
    }

    @Override
    public void addTableInfo(TableUndoInfo tableUndoInfo) {
        entries.add(tableUndoInfo);
    }

    @Override
    public void flush() {
        // entries are kept in memory only
    }

    private static class ForwardIterator<E> implements CloseableIterator<E> {

        private final ListIterator<E> iterator;

        private ForwardIterator(List<E> list) {
            this.iterator = list.listIterator();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public E next() {
            return iterator.next();
        }

        @Override
        public void close() {
            // nothing to release
        }
    }

    private static class ReverseIterator<E> implements CloseableIterator<E> {

        private final ListIterator<E> iterator;

        private ReverseIterator(List<E> list) {
            // Starting the iterator at size places it after the last element, so previous() yields
            // entries A, B, C as C, B, A.
            this.iterator = list.listIterator(list.size());
        }

        @Override
        public boolean hasNext() {
            return iterator.hasPrevious();
        }

        @Override
        public E next() {
            return iterator.previous();
        }

        @Override
        public void close() {
            // nothing to release
        }
    }
}
