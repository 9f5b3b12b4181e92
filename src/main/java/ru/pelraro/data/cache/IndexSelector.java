/*
 * A query condition that picks value lists out of an index for its key type.
 */
package ru.pelraro.data.cache;

import java.util.List;

import java.util.Collection;

interface IndexSelector<K> {

    <T> Collection<? extends List<T>> select(Index<K, T> index);
}
