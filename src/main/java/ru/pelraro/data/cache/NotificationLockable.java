package ru.pelraro.data.cache;

/**
 * Locks nest: each lock must be matched by one unlock, and notifications resume only after the
 * last one.
 */
public interface NotificationLockable {

	void unlock();

	void lock();

}
