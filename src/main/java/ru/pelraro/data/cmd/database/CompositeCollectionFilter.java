/*
 * Implements CollectionFilter for elements of type T and keeps a list of other filters of that
 * same type.
 */
package ru.pelraro.data.cmd.database;

import java.util.ArrayList;
import java.util.List;

public class CompositeCollectionFilter<T> implements CollectionFilter<T> {
    private final List<CollectionFilter<T>> filters = new ArrayList<>();
}
