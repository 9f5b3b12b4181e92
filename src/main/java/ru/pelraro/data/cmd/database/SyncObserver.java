package ru.pelraro.data.cmd.database;

/**
 * Hears what a mail list sync does to the stored items: when it starts and finishes, and each item
 * it inserts (with where it landed), changes or deletes.
 */
public interface SyncObserver<T> {

    void onSyncStarted();

    void onSyncFinished();

    void onItemInserted(T newItem, InsertPosition insertPosition);

    void onItemChanged(T oldItem, T newItem);

    void onItemDeleted(T oldItem);
}
