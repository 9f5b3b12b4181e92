/*
 * Keeps elements in ascending natural order with no duplicates and no nulls, using binary search
 * for add, contains and remove. The single-element add inserts at the position binarySearch
 * reports, and both the collection constructor and addAll go through it. set and add(int, T) pass
 * straight to ArrayList without checks, so callers using them must keep the order themselves or
 * later binary searches give wrong answers.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SortedUniqueList<T extends Comparable<T>> extends ArrayList<T> implements
		Copyable<SortedUniqueList<T>> {

	public SortedUniqueList(Collection<T> collection) {
		for (T aCollection : collection) {
			this.add(aCollection);
		}
	}

	public SortedUniqueList() {
		super();
	}

	@Override
	public SortedUniqueList<T> copy() {
		return new SortedUniqueList<T>(this);
	}

	@Override
	public T set(int location, T object) {
		return super.set(location, object);
	}

	@Override
	public boolean add(T object) {
		if (object == null) {
			return false;
		}
		// binarySearch returns -(insertionPoint) - 1 when the element is absent, so ~ind is the
		// insertion point. Example: list [2, 5], add 3 gives -2, ~(-2) = 1, and the list becomes
		// [2, 3, 5].
		int ind = Collections.binarySearch(this, object);
		if (ind < 0) {
			super.add(~ind, object);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void add(int location, T object) {
		super.add(location, object);
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		for (T el : collection) {
			this.add(el);
		}
		// Returns true even when every element was a duplicate or null and nothing was added.
		return true;
	}

	@Override
	public boolean contains(Object object) {
		if (object == null) {
			return false;
		}
		// Membership is decided by compareTo returning 0, not by equals.
		return (Collections.binarySearch(this, (T)object) >= 0);
	}

	@Override
	public boolean remove(Object object) {
		if (object == null) {
			return false;
		}
		int ind = Collections.binarySearch(this, (T)object);
		if (ind >= 0) {
			super.remove(ind);
			return true;
		}
		return false;
	}

	/**
	 * Drops every element whose evaluator-derived key is in the collection, removing through the
	 * iterator so the scan can continue; removal keeps the rest sorted. Returns true if at least
	 * one element was removed.
	 */
	public <K> boolean removeById(Collection<K> collection, Evaluator<K, T> evaluator) {
		Iterator<T> it = this.iterator();
		boolean result = false;
		while (it.hasNext()) {
			T el = it.next();
			if (collection.contains(evaluator.evaluate(el))) {
				it.remove();
				result = true;
			}
		}
		return result;
	}

	/**
	 * Maps an element to the key that removeById looks up in its collection.
	 */
	interface Evaluator<K, T> {
		public K evaluate(T el);
	}
}
