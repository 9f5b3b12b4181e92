/*
 * Collects TableUndoInfo snapshots and returns them through an iterator, optionally in descending
 * order, that the caller must close.
 */
package ru.pelraro.data.cmd.database;

import java.util.Iterator;

public interface UndoHolder {

    interface CloseableIterator<T> extends Iterator<T> {
        void close();
    }

    void addTableInfo(TableUndoInfo<?> tableInfo);

    CloseableIterator openIterator(boolean descendingOrder);

    void flush();
}
