package ru.pelraro.data.cache;

import java.util.Collection;

/**
 * Turns one query condition into the matching lists of an index.
 */
interface IndexSelector<K> {

    Collection select(Index index);
}
