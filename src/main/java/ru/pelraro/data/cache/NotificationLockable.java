package ru.pelraro.data.cache;

/**
 * Locks nest: each lock2 must be matched by one unlock2, and notifications resume only after the
 * last one.
 */
public interface NotificationLockable {

	void unlock2();

	void lock2();

}
