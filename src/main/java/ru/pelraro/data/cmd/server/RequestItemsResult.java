/*
 * Result holder for fetched mail items and the containers holding them.
 */
package ru.pelraro.data.cmd.server;

import java.util.Collection;

public interface RequestItemsResult<T, V> {

    Collection<T> getMailItems();

    Collection<V> getContainers();
}
