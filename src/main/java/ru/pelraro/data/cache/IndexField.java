/*
 * A field that can be indexed and that builds the selector used to query its index.
 */
package ru.pelraro.data.cache;

public interface IndexField<T, S extends IndexSelector<T>> {

    S createIndexSelector();

}
