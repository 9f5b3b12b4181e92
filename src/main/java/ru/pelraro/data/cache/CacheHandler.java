/*
 * A Handler tied to the main looper that applies batches of cache operations to an
 * UpdatableIndexedObjectsCache. Each Message carries a List of CacheOperationInfo in obj.
 * dispatchOperations walks that list in order and lets each entry's CacheOperation constant call
 * the matching cache method. handleMessage runs this when the looper delivers the message, while
 * sendMessageBlocking runs the same loop at once on the calling thread. CacheOperationInfo is an
 * immutable record whose constructors set only the fields a given operation reads and leave the
 * rest null.
 */
package ru.pelraro.data.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import ru.pelraro.util.log.Log;

public class CacheHandler extends Handler {

	private final static Log log = Log.getLog("CacheHandler");
	final UpdatableIndexedObjectsCache cache;

	public CacheHandler(UpdatableIndexedObjectsCache cache) {

		// Binding to the main looper means queued messages are applied on the main thread,
		// whichever thread built this handler.
		super(Looper.getMainLooper());
		this.cache = cache;
		log.v("currentThread =" + Thread.currentThread().getName());
		log.v("cache instance =" + System.identityHashCode(cache));
	}

	@SuppressWarnings("unchecked")
	private void dispatchOperations(Message msg) {

		// msg.obj must be a List of CacheOperationInfo, or this cast fails with
		// ClassCastException. Entries are applied in list order, so a PUT followed by a REMOVE of
		// the same id leaves that id removed.
		List<CacheOperationInfo> list = (List<CacheOperationInfo>) msg.obj;
		for (CacheOperationInfo operationInfo : list) {
			operationInfo.getOperation().handle(operationInfo, cache);
		}
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		dispatchOperations(msg);
	}

	/**
	 * Nothing is queued here: the list is applied synchronously on the caller's thread.
	 * DoubledObjectCache takes this path when it is already running on the looper thread.
	 */
	public void sendMessageBlocking(Message msg) {
		dispatchOperations(msg);
	}

	/**
	 * Each constant wraps a handler that reads from CacheOperationInfo only the fields its
	 * operation needs; handle just forwards to it.
	 */
	public enum CacheOperation {
		PUT(new CacheOperationHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache) {
				cache.put(CacheOperationInfo.extractClass(info), CacheOperationInfo.extractHolder(info).getId(),
						CacheOperationInfo.extractHolder(info).getObject());
			}
		}),
		REMOVE(new CacheOperationHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache) {
				cache.remove(CacheOperationInfo.extractClass(info), CacheOperationInfo.extractHolder(info).getId());
			}
		}),
		CHANGE_ID(new CacheOperationHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache) {
				// The holder's id is the old id and the info's object field carries the new id.
				cache.updateId(CacheOperationInfo.extractClass(info), CacheOperationInfo.extractHolder(info).getId(),
						CacheOperationInfo.extractObject(info));
			}
		}),
		CLEAR(new CacheOperationHandler() {
			@Override
			public void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache) {
				cache.clear(CacheOperationInfo.extractClass(info));
			}
		}),
		CLEAR_ALL(new CacheOperationHandler() {
			@Override
			public void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache) {
				cache.clearAll();
			}
		}),
		UPDATE(new CacheOperationHandler() {
			@Override
			public void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache) {
				// UPDATE passes the whole holder to the cache rather than its id and object
				// separately.
				cache.update(CacheOperationInfo.extractClass(info), info.getHolder());
			}
		}),
		/**
		 * The lock and unlock notifications carry no payload; the info is ignored.
		 */
		LOCK_NOTIFICATION(new CacheOperationHandler() {
			@Override
			public void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache) {
				cache.lock();
			}
		}),
		UNLOCK_NOTIFICATION(new CacheOperationHandler() {
			@Override
			public void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache) {
				cache.unlock();
			}
		}),
		INDEX_COPY(new CacheOperationHandler() {
			@Override
			public void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache) {
				// Replaces the cache's index for the info's class with the IndexHolder carried in
				// the info.
				cache.updateIndex(info.getObjectClass(),info.getIndexHolder());
			}
		});
		
		private abstract static class CacheOperationHandler {
			public abstract void execute(CacheOperationInfo info, UpdatableIndexedObjectsCache cache);
		}

		private final CacheOperationHandler mCacheOperationHandler;

		private CacheOperation(CacheOperationHandler mCacheOperationHandler) {
			this.mCacheOperationHandler = mCacheOperationHandler;
		}

		public <T, ID> void handle(CacheOperationInfo<T, ID> info, UpdatableIndexedObjectsCache cache) {
			mCacheOperationHandler.execute(info, cache);
		}

	}

	public static class CacheOperationInfo<T, ID> {
		public CacheOperationInfo(CacheOperation operation, CacheObjectHolder cacheObjectHolder, Object object,
				Class objectClass) {
			this.holder = cacheObjectHolder;
			this.operation = operation;
			this.object = object;
			this.objectClass = objectClass;
			this.indexHolder = null;
		}

		/**
		 * Used for INDEX_COPY, where only the class and the index holder are set.
		 */
		public CacheOperationInfo(CacheOperation operation, Class _class, IndexHolder copy) {
			this.operation = operation;
			this.objectClass = _class;
			this.holder = null;
			this.object = null;
			this.indexHolder = copy;
		}

		public CacheOperationInfo(CacheOperation operation, CacheObjectHolder holder, Class objectClass) {
			this.operation = operation;
			this.objectClass = objectClass;
			this.holder = holder;
			this.object = null;
			this.indexHolder = null;
		}

		private final CacheOperation operation;

		private final CacheObjectHolder holder;
		private final Object object;
		private final Class objectClass;
		private final IndexHolder indexHolder;
		
		/**
		 * Used for operations without a payload, such as CLEAR_ALL and the notification lock
		 * toggles; every other field stays null.
		 */
		public CacheOperationInfo(CacheOperation operation) {
			this.operation = operation;
			this.objectClass = null;
			this.holder = null;
			this.object = null;
			this.indexHolder = null;
		}

		static Class extractClass(CacheOperationInfo info) {
			return info.objectClass;
		}

		static Object extractObject(CacheOperationInfo info) {
			return info.object;
		}

		public CacheOperation getOperation() {
			return operation;
		}

		public Class getObjectClass() {
			return objectClass;
		}

		public IndexHolder getIndexHolder() {
			return indexHolder;
		}

		public Object getObject() {
			return object;
		}

		static CacheObjectHolder extractHolder(CacheOperationInfo info) {
			return info.holder;
		}

		public CacheObjectHolder getHolder() {
			return holder;
		}
	}

}
