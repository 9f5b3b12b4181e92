package ru.pelraro.data.cache;

import com.j256.ormlite.dao.ObjectCache;

import java.util.Collection;

/**
 * An ORMLite ObjectCache that can also replace or bulk-load cached objects per class.
 */
public interface UpdatableObjectsCache extends ObjectCache, NotificationLockable {
	void update(Class dataClass, CacheObjectHolder holder);

	void putAll(Class dataClass, Collection list);
}
