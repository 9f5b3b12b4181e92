package ru.pelraro.data.cache;

/**
 * Generic interface for utility classes that store objects of type T with indexes of type ID.
 */
public interface Cache<T, ID> extends NotificationLockable {

	/**
	 * Remove object corresponding to ID
	 * 
	 * @param id
	 *            index of T to be removed
	 */
	void remove(ID id);

	/**
	 * Update T with id index.
	 * 
	 * @param cacheObject
	 *            updated object
	 */
	void update(T cacheObject);

	/**
	 * Return T corresponding to ID
	 * 
	 * @param id
	 *            index of required object
	 * @return object with id index
	 */
	T get(ID id);

	/**
	 * @param id
	 *            index of object
	 * @param cacheObject
	 *            object itself
	 */
	void put(ID id, T cacheObject);

	/**
	 * Clear cache
	 */
	void clear();

	/** Return number of Ts in this collection */
	int size();

}
