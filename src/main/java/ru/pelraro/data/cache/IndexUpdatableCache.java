package ru.pelraro.data.cache;

/**
 * A cache whose indexes are replaced by a holder built elsewhere (the writer side of the cache).
 */
public interface IndexUpdatableCache<ROW_ID, T> {

    void updateIndexes(IndexHolder<ROW_ID, T> indexHolder);
}
