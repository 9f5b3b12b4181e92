/*
 * Collects count deltas per folder and per thread-in-folder in four independent Counter instances.
 * It reports the union of the folder ids and thread/folder keys they touched, and whether anything
 * changed at all. Callers fetch one Counter through its getter and call increment, decrement,
 * change or moveThread on it. Each call adjusts the folder total, and also the thread-in-folder
 * total when a thread id is given, by the same amount. Entries are added on first touch and never
 * removed here, so a key whose count returns to zero still counts as changed.
 */
package ru.pelraro.logic.cmd;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CountersChangesDigest {
	private final Counter threadCounter = new Counter();
	private final Counter senderCounter = new Counter();
	private final Counter readCounter = new Counter();
	private final Counter flagCounter = new Counter();

	/**
	 * A fresh array is built on each call, so the union and hasChanges loops visit the four
	 * counters in a fixed order.
	 */
	private Counter[] allCounters() {
		return new Counter[]{threadCounter, senderCounter, readCounter, flagCounter};
	}

	public Counter getReadCounter() {
		return readCounter;
	}

	/**
	 * Returns a new mutable HashSet that does not affect the counters; a folder changed in several
	 * counters appears once.
	 */
	public Set getChangedFolderIds() {
		Set result = new HashSet();
		for (Counter counter : allCounters()) {
			result.addAll(counter.getFolderIds());
		}
		return result;
	}

	public Counter getThreadCounter() {
		return threadCounter;
	}

	public Counter getFlagCounter() {
		return flagCounter;
	}

	/**
	 * Keys are ThreadFolderBundle instances, so the same thread in two folders gives two distinct
	 * keys.
	 */
	public Set getChangedThreadKeys() {
		Set result = new HashSet();
		for (Counter counter : allCounters()) {
			result.addAll(counter.getThreadKeys());
		}
		return result;
	}

	public Counter getSenderCounter() {
		return senderCounter;
	}

	/**
	 * Only the folder maps are consulted; since every change also writes the folder map, a counter
	 * with thread entries always has folder entries too.
	 */
	public boolean hasChanges() {
		for (Counter counter : allCounters()) {
			if (counter.hasEntries())
				return true;
		}
		return false;
	}

	public static class Counter {
		private final Map threadCounts = new HashMap();
		private final Map folderCounts = new HashMap();

		/**
		 * Reads the current value (0 when absent) and stores the sum; for example, two increments
		 * and one decrement on folder 5 leave 1.
		 */
		private void changeFolderCount(long folderId, int value) {
			folderCounts.put(folderId, getFolderCount(folderId) + value);

		}

		private void changeThreadCount(String threadId, long folderId, int value) {
			ThreadFolderBundle tfb = new ThreadFolderBundle(threadId, folderId);
			threadCounts.put(tfb, getThreadCount(threadId, folderId) + value);
		}

		private int valueOrZero(Integer value) {
			return value != null ? value : 0;
		}

		public void decrement(String thread, long folder) {
			change(thread, folder, -1);
		}

		/**
		 * An absent folder reads as 0, so an untouched folder and one whose deltas cancel out look
		 * the same here.
		 */
		public int getFolderCount(long folderId) {
			return valueOrZero((Integer) folderCounts.get(folderId));
		}

		public int getThreadCount(String threadId, long folderId) {
			ThreadFolderBundle tfb = new ThreadFolderBundle(threadId, folderId);
			return valueOrZero((Integer) threadCounts.get(tfb));
		}

		public Set getFolderIds() {
			// The view is live: it reflects later changes and cannot be used to modify the map.
			return Collections.unmodifiableSet(folderCounts.keySet());
		}

		public Set getThreadKeys() {
			return Collections.unmodifiableSet(threadCounts.keySet());
		}

		public boolean hasEntries() {
			return !folderCounts.isEmpty();
		}

		public void increment(String thread, long folder) {
			change(thread, folder, 1);
		}

		/**
		 * A null thread updates only the folder total and adds no thread key.
		 */
		public void change(String thread, long folder, int changeValue) {
			if (thread != null)
				changeThreadCount(thread, folder, changeValue);
			changeFolderCount(folder, changeValue);
		}

		/**
		 * Subtracts changeValue from the source and adds it to the target; moving with changeValue
		 * 3 from folder 1 to folder 2 records -3 and +3, and both folders then appear in
		 * getChangedFolderIds.
		 */
		public void moveThread(String thread, long fromFolder, long toFolder, int changeValue) {
			change(thread, fromFolder, -changeValue);
			change(thread, toFolder, changeValue);
		}
	}

	/**
	 * Key pairing a thread id with a folder id in the thread map; equals and hashCode dereference
	 * threadId, which change guarantees is non-null by skipping null threads.
	 */
	public static class ThreadFolderBundle {
		private final String threadId;
		private final long folderId;

		public ThreadFolderBundle(String threadId, long folderId) {
			this.threadId = threadId;
			this.folderId = folderId;
		}

		public String getThreadId() {
			return threadId;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ThreadFolderBundle bundle = (ThreadFolderBundle) o;

			return folderId == bundle.folderId && threadId.equals(bundle.threadId);

		}

		@Override
		public int hashCode() {
			int result = threadId.hashCode();
			// Folds the high and low 32 bits of the folder id into the hash, the same way
			// Long.hashCode does.
			result = 31 * result + (int) (folderId ^ (folderId >>> 32));
			return result;
		}
	}
}
