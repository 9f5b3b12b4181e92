/*
 * Adds a flag for further items and a last-modified timestamp.
 */
package ru.pelraro.data.cmd.server;

public interface RequestMailItemsResult<T, V> extends RequestItemsResult<T, V> {

    boolean hasMore();

    long getLastModified();
}
