package ru.pelraro.data.cache;

import java.util.List;

/**
 * A cache that answers a Query over its indexes with the matching items, sorted.
 */
public interface Queryable<T, F> {

    List<T> query(Query<F> query);
}
