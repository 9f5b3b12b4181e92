/*
 * Adds to UpdatableObjectsCache a way to set the index holder for a data class, where the index
 * may be null.
 */
package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

public interface UpdatableIndexedObjectsCache extends UpdatableObjectsCache {
	<ID, T> void updateIndex(Class<T> dataClass, @Nullable IndexHolder<ID, T> index);
}
