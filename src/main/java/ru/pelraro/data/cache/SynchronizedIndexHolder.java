/*
 * Wraps an IndexHolder and runs each overridden operation while holding the wrapped object's
 * monitor, so threads that lock that same object are serialised. getIndex returns the index
 * itself; later use of it is not covered by this lock.
 */
package ru.pelraro.data.cache;

public class SynchronizedIndexHolder<ID, V> extends IndexHolderWrapper<ID, V> {

	public SynchronizedIndexHolder(IndexHolder<ID, V> realObject) {
		super(realObject);
	}

	@Override
	public IndexHolder<ID, V> copy() {
		synchronized (getRealObject()) {
			return super.copy();
		}
	}

	@Override
	public void clear() {
		synchronized (getRealObject()) {
			super.clear();
		}
	}

	@Override
	public Index<ID, V> getIndex(IndexField field) {
		synchronized (getRealObject()) {
			return super.getIndex(field);
		}
	}

	@Override
	public boolean hasIndexes() {
		synchronized (getRealObject()) {
			return super.hasIndexes();
		}
	}

	@Override
	public void put(V value) {
		synchronized (getRealObject()) {
			super.put(value);
		}
	}

	@Override
	public void remove(V value) {
		synchronized (getRealObject()) {
			super.remove(value);
		}
	}
}
