/*
 * Queues operations while locked and passes them to applyOperations as one batch once the lock
 * count drops to zero; when unlocked, each added operation is applied at once.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.List;

public abstract class OperationsBuffer<T> implements NotificationLockable {

	private final List<Operation<T>> operations;
	private int lockCount;

	{
		lockCount = 0;
		operations = new ArrayList<Operation<T>>();
	}

	protected abstract void applyOperations(List<Operation<T>> operations);

	private void flushOperations() {
		applyOperations(operations);
		// The list is cleared after applying, so applyOperations must be done with it before
		// returning.
		operations.clear();
	}

	@Override
	public void unlock() {
		if (lockCount > 0) {
			lockCount--;
		}
		if (lockCount == 0) {
			flushOperations();
		}
	}

	@Override
	public void lock() {
		lockCount++;
	}

	public void addOperation(Operation<T> operation) {
		operations.add(operation);
		if (isUnlocked()) {
			flushOperations();
		}
	}

	public boolean isUnlocked() {
		return lockCount == 0;
	}

	public interface Operation<T> {

		void apply(T item);

	}
}
