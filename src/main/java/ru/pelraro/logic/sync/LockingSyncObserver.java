/*
 * Declares applyBlocking, which turns a filter accessor into a SyncObserver.
 */
package ru.pelraro.logic.sync;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.logic.pushfilters.FilterAccessor;

public interface LockingSyncObserver<T> {
	SyncObserver applyBlocking(FilterAccessor accessor);
}
