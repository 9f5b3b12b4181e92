/*
 * Keeps per-class maps of id to object under a read-write lock, updates optional per-class index
 * holders alongside them, and mirrors each change to a CacheHandler. Map writes happen at once on
 * the calling thread. put, remove, update, putAll and removeIf also queue operations in an
 * OperationsBuffer, while clear, clearAll and updateId post a message straight away. When the
 * buffer applies its operations, applyOperations turns them into one list, adds an index copy for
 * each class marked dirty, and posts it as message 1. lock sends a LOCK_NOTIFICATION (what 2) only
 * when the buffer was unlocked beforehand, and unlock sends an UNLOCK_NOTIFICATION only once the
 * buffer reports unlocked again.
 */
package ru.pelraro.data.cache;

import android.os.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.pelraro.data.cache.CacheHandler.CacheOperation;
import ru.pelraro.data.cache.CacheHandler.CacheOperationInfo;

public class DoubledObjectCache implements UpdatableObjectsCache {

	/**
	 * Raw map from Class to a synchronized HashMap of id to object. getOrCreateMap adds entries on
	 * first access, and nothing here removes them.
	 */
	private final ConcurrentHashMap caches;

	private final CacheHandler handler;

	private final IndexManager indexManager;

	/**
	 * Classes whose index holder changed since the last batch was built. applyOperations sends an
	 * index copy for each one and then empties the set.
	 */
	private final Set registeredClasses = new HashSet();

	private final ReadWriteLock lock = new ReentrantReadWriteLock();

	private final CacheOperationsBuffer operationsBuffer;

	private class CacheOperationsBuffer extends
			OperationsBuffer<List<CacheOperationInfo<?, ?>>> {

		@Override
		protected void applyOperations(List operations) {
			// An empty batch returns early, so no index copies are sent either, even if classes
			// are marked dirty.
			if (operations.isEmpty()) {
				return;
			}

			ArrayList<CacheOperationInfo> infoList = new ArrayList<CacheHandler.CacheOperationInfo>();

			for (Operation operation : (List<Operation>) operations) {
				operation.apply(infoList);
			}

			// index holders changed since the last flush are sent as copies
			for (Class aClass : (Set<Class>) registeredClasses) {
				// Not null-checked here: every markClassDirty call in this class is made only
				// after a non-null holder was found for that class.
				IndexHolder indexHolder = indexManager.getHolder(aClass);
				IndexHolder copy = (IndexHolder)indexHolder.copy();
				infoList.add(new CacheOperationInfo(CacheOperation.INDEX_COPY, (Class) aClass, (IndexHolder) copy));	
			}
			
			// Emptied after the list is built, so the next batch carries copies only for classes
			// changed again.
			registeredClasses.clear();
			sendOperations(1, infoList);
		}

	}

	/**
	 * The write lock is released in finally. Any exception from the task, checked or not, is
	 * rethrown wrapped in RuntimeException. The lock is reentrant, so a thread that already holds
	 * it can take it again.
	 */
	private <T> T runWithWriteLock(Callable<T> task) {
		lock.writeLock().lock();
		T result = null;
		try {
			result = task.call();

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			lock.writeLock().unlock();
		}

		return result;

	}

	public DoubledObjectCache(CacheHandler handler) {
		this.handler = handler;
		caches = new ConcurrentHashMap();
		indexManager = new IndexManager();
		operationsBuffer = new CacheOperationsBuffer();
	}

	private void addRegisteredClass(Class aClass) {
		if (!registeredClasses.contains(aClass)) {
			registeredClasses.add(aClass);
		}
	}

	/**
	 * putIfAbsent makes threads racing on a new class share one map; the losing thread's fresh map
	 * is discarded. Reads also go through here, so querying an unknown class creates an empty map
	 * for it.
	 */
	private Map getOrCreateMap(Class cls) {
		Map map = Collections.synchronizedMap(new HashMap<Object, Object>());
		Map old = (Map) caches.putIfAbsent(cls, map);
		return old != null ? old : map;
	}

	private void enqueueOperation(final Class objectClass,
			final CacheObjectHolder holder, final CacheOperation operation) {
		operationsBuffer
				.addOperation(new OperationsBuffer.Operation<List<CacheOperationInfo<?, ?>>>() {
					@Override
					public void apply(List collection) {
						collection.add(new CacheOperationInfo(operation, holder, objectClass));
					}
				});
	}

	private void dispatchMessage(Message msg) {
		// On the looper thread the list is applied before this call returns, and it runs while
		// this cache's lock is still held. From other threads the list is queued and applied
		// later.
		if (handler.getLooper().getThread() == Thread.currentThread()) {
			handler.sendMessageBlocking(msg);
		} else {
			handler.sendMessage(msg);
		}
	}

	private void postOperations(int cmd, ArrayList<CacheOperationInfo> infoList) {
		Message msg = Message.obtain();
		msg.what = cmd;
		msg.obj = infoList;
		dispatchMessage(msg);
	}

	private void sendOperationInfo(int msg, CacheOperation accountRemoved) {
		CacheOperationInfo<Object, Object> operationInfo = new CacheOperationInfo<>(
				accountRemoved);
		sendInfoList(msg, operationInfo);
	}

	private void sendInfoList(int msg, CacheOperationInfo operationInfo) {
		ArrayList<CacheOperationInfo> list = new ArrayList<CacheOperationInfo>();
		list.add(operationInfo);
		postOperations(msg, list);
	}

	private void sendChangeInfo(Class objectClass, CacheObjectHolder holder,
			Object newID, CacheOperation operation) {
		CacheOperationInfo info = new CacheOperationInfo(operation, holder,
				newID, objectClass);
		// Change infos always use what 1, the same code that cancelPendingMessages removes.
		sendInfoList(1, info);
	}

	private <T> T runWithReadLock(Callable<T> task) {
		T result = null;
		lock.readLock().lock();
		try {
			result = task.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			lock.readLock().unlock();
		}
		return result;
	}

	@Override
	public void unlock() {

		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				operationsBuffer.unlock();
				// The unlock notification goes out only when the buffer reports unlocked after
				// this call.
				if (operationsBuffer.isUnlocked()) {
					sendOperationNoData(2,
							CacheOperation.UNLOCK_NOTIFICATION);
				}
				return null;
			}
		});

	}

	@Override
	public void lock() {

		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				// Checked before locking so the notification is sent only on the change from
				// unlocked to locked.
				if (operationsBuffer.isUnlocked()) {
					sendOperationNoData(2,
							CacheOperation.LOCK_NOTIFICATION);
				}
				operationsBuffer.lock();
				return null;
			}
		});
	}

	@Override
	public void putAll(final Class objectClass,
			final Collection holders) {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				Map map = getClassMap(objectClass);

				// Only holders whose id is already present are written; new ids are skipped.
				// Example: map {1:a} with holders (1,b) and (2,c) becomes {1:b}, one UPDATE is
				// queued, and only (1,b) goes to the index.
				boolean isDirty = false;
				final List matched = new ArrayList();
				for (Object item : holders) {
					CacheObjectHolder<Object, Object> cacheObjectHolder = (CacheObjectHolder<Object, Object>) item;
					if (map.containsKey(cacheObjectHolder.getId())) {
						map.remove(cacheObjectHolder.getId());
						map.put(cacheObjectHolder.getId(), cacheObjectHolder.getObject());

						dispatch(objectClass, cacheObjectHolder,
								CacheOperation.UPDATE);
						matched.add(item);
						isDirty = true;
					}
				}
				final IndexHolder holder = indexManager.getHolder(objectClass);
				if (holder != null && isDirty) {
					holder.putAll(matched);
					markClassDirty(objectClass);
				}
				return null;
			}
		});
	}

	@Override
	public void clear(final Class objectClass) {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				Map map = getClassMap(objectClass);
				map.clear();

				IndexHolder<Object,Object> holder = indexManager.getHolder(objectClass);
				if (holder != null) {
					holder.clear();
					markClassDirty(objectClass);
				}
				// Posted directly rather than through the buffer, so lock() does not hold it back.
				sendDataOperation(objectClass, null, null, CacheOperation.CLEAR);
				return null;
			}
		});

	}

	@Override
	public void clearAll() {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				// Only classes already present in caches are cleared; the second loop then sends
				// one CLEAR per class rather than a CLEAR_ALL.
				for (Object cls : caches.keySet()) {
					Map map = (Map) caches.get(cls);
					map.clear();
				}

				for (Class cls : (Set<Class>) caches.keySet()) {
					IndexHolder holder = indexManager.getHolder(cls);
					if (holder != null) {
						holder.clear();
						markClassDirty(cls);
					}
					sendDataOperation(cls, null, null, CacheOperation.CLEAR);
				}
				return null;
			}
		});
	}

	@Override
	public <T, ID> T get(final Class<T> objectClass, final ID id) {
		return (T) runWithReadLock(new Callable<T>() {
			@Override
			public T call() {
				Map map = getClassMap(objectClass);
				// Returns null for a missing id; the class map is created if it does not exist
				// yet.
				return (T) map.get(id);
			}
		});

	}

	public CacheHandler getUiCacheHandler() {
		return handler;
	}

	public void cancelPendingMessages() {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				// Removes still-queued what-1 messages, which carry data batches and change infos;
				// what-2 lock notifications stay queued.
				handler.removeMessages(1);
				return null;
			}
		});

	}

	@Override
	public <T, ID> void put(final Class<T> objectClass, final ID id,
			final T value) {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				// The same PUT is queued whether or not the id already existed, and the index
				// receives the value before the map does.
				IndexHolder holder = indexManager.getHolder(objectClass);
				if (holder != null) {
					holder.put(value);
					markClassDirty(objectClass);
				}

				getClassMap(objectClass).put(id, value);

				dispatch(objectClass, new CacheObjectHolder(id, value),
						CacheOperation.PUT);

				return null;
			}
		});
	}

	private void dispatch(Class objectClass, CacheObjectHolder holder,
			CacheOperation remove) {
		enqueueOperation(objectClass, holder, remove);
	}

	private Map getClassMap(Class objectClass) {
		return getOrCreateMap(objectClass);
	}

	public Collection getValues(final Class objectClass) {
		return (Collection) runWithReadLock(new Callable<Collection<Object>>() {
			@Override
			public Collection call() {
				// Returns the live values view of the synchronized map, not a snapshot; the read
				// lock covers only fetching the view, not iterating it later.
				return getClassMap(objectClass).values();
			}
		});
	}

	private void markClassDirty(Object aClass) {
		addRegisteredClass((Class) aClass);
	}

	@Override
	public void registerClass(final Class objectClass) {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				// Only ensures that a map exists for the class; it does not mark the class dirty
				// or send anything.
				getClassMap(objectClass);
				return null;
			}
		});
	}

	public <T, ID> void registerIndexHolder(final Class<T> _class,
			final IndexHolder<ID, T> holder) {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				indexManager.putHolder(_class, holder);
				return null;
			}
		});
	}

	@Override
	public void remove(final Class objectClass, final Object id) {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {

				Map<Object, Object> map = getClassMap(objectClass);
				IndexHolder<Object, Object> holder = indexManager
						.getHolder(objectClass);
				if (holder != null) {
					// The value is looked up before the map entry is removed so that the index can
					// drop that exact object.
					Object value = map.get(id);
					if (value != null) {
						holder.remove(value);
					}
					markClassDirty(objectClass);
				}
				map.remove(id);

				// REMOVE is queued even when the id was not present.
				dispatch(objectClass, new CacheObjectHolder(id, null),
						CacheOperation.REMOVE);

				return null;
			}
		});

	}

	@Override
	public int size(final Class objectClass) {
		return (Integer) runWithReadLock(new Callable<Integer>() {
			@Override
			public Integer call() {
				return getClassMap(objectClass).size();
			}
		});
	}

	@Override
	public int sizeAll() {
		return (Integer) runWithReadLock(new Callable<Integer>() {
			@Override
			public Integer call() {
				int size = 0;
				// Sums the sizes of all class maps under the read lock, including empty maps
				// created by lookups.
				for (Object value : caches.values()) {
					Map map = (Map) value;
					size += map.size();
				}
				return size;
			}
		});
	}

	public static interface CacheRemoveCondition<T> {
		boolean matches(T element);
	}

	public void removeIf(final Class objectClass,
			final CacheRemoveCondition condition) {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				Map<Object, Object> map = getClassMap(objectClass);
				Iterator<Map.Entry<Object, Object>> iterator = map.entrySet()
						.iterator();
				IndexHolder<Object, Object> holder = indexManager
						.getHolder(objectClass);
				while (iterator.hasNext()) {
					Map.Entry<Object, Object> next = iterator.next();
					// Each matching entry is removed through the iterator, dropped from the index
					// if one exists, and queued as a REMOVE under its key.
					if (condition.matches(next.getValue())) {
						iterator.remove();
						if (holder != null) {
							holder.remove(next.getValue());
							markClassDirty(objectClass);
						}
						dispatch(objectClass, new CacheObjectHolder(next
								.getKey(), null), CacheOperation.REMOVE);
					}
				}

				return null;
			}
		});
	}

	@Override
	public <ID, T> void update(final Class<T> objectClass,
			final CacheObjectHolder<ID, T> cacheHolder) {
		runWithWriteLock(new Callable<Void>() {
			@Override
			public Void call() {
				Map<ID, T> map = getClassMap(objectClass);
				// A missing id is ignored: nothing is written, queued or indexed.
				if (map.containsKey(cacheHolder.getId())) {
					map.remove(cacheHolder.getId());
					map.put(cacheHolder.getId(), cacheHolder.getObject());
					dispatch(objectClass, cacheHolder, CacheOperation.UPDATE);

					IndexHolder<ID, T> holder = indexManager
							.getHolder(objectClass);
					if (holder != null) {
						holder.putAll(Collections.singletonList(cacheHolder));
						markClassDirty(objectClass);
					}
				}

				return null;
			}
		});

	}

	private void sendDataOperation(Class objectClass,
			final CacheObjectHolder holder, Object object,
			CacheOperation operation) {
		sendChangeInfo(objectClass, holder, object, operation);
	}

	@Override
	public Object updateId(final Class objectClass, final Object oldID,
			final Object newId) {
		return runWithWriteLock(new Callable<Object>() {
			@Override
			public Object call() {
				Map map = getClassMap(objectClass);

				// Example: map {5:x} with updateId(5, 9) becomes {9:x} and returns x. If oldID is
				// absent, the map is unchanged and null is returned, but CHANGE_ID is still sent.
				// The index holder is not touched either way.
				Object old = map.remove(oldID);
				if (old != null) {
					map.put(newId, old);
				}

				sendDataOperation(objectClass, new CacheObjectHolder(oldID,
						null), newId, CacheOperation.CHANGE_ID);
				return old;
			}
		});

	}

	private void sendOperationNoData(int dest, CacheOperation operation) {
		sendOperationInfo(dest, operation);
	}

	private void sendOperations(int dest,
			ArrayList<CacheOperationInfo> infoList) {
		postOperations(dest, infoList);
	}
}
