package ru.pelraro.data.cmd.database;

/**
 * Hears what a mail list sync does to the stored items: when it starts and finishes, and each item
 * it inserts (with where it landed), changes or deletes.
 */
public interface SyncObserver<T> extends MergeEvent.Visitor<T> {

    void onSyncStarted();

    void onSyncFinished();
}
