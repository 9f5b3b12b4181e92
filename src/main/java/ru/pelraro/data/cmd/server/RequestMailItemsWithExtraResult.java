/*
 * Adds untyped lists of extra items and extra containers to results.
 */
package ru.pelraro.data.cmd.server;

import java.util.List;

public interface RequestMailItemsWithExtraResult<T, V, E, S> extends RequestMailItemsResult<T, V> {

    List getExtraItems();

    List getExtraContainers();
}
