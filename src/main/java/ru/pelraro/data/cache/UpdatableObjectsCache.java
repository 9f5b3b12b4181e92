/*
 * Extends ORMLite's ObjectCache and NotificationLockable with a per-class update from a
 * CacheObjectHolder and a bulk putAll for one data class.
 */
package ru.pelraro.data.cache;

import com.j256.ormlite.dao.ObjectCache;

import java.util.Collection;

public interface UpdatableObjectsCache extends ObjectCache, NotificationLockable {
	<ID, T> void update(Class<T> dataClass, CacheObjectHolder<ID, T> holder);

	void putAll(Class dataClass, Collection list);
}
