/*
 * Merge events dispatch themselves to a visitor that handles insertions with a position, changes
 * as old/new pairs, and deletions.
 */
package ru.pelraro.data.cmd.database;

public interface MergeEvent<T> {

    void accept(Visitor<T> visitor);

    interface Visitor<T> {
        void onItemInserted(T item, InsertPosition position);

        void onItemChanged(T oldItem, T newItem);

        void onItemDeleted(T oldItem);
    }
}
