/*
 * Keeps one in-memory cache per mail entity class and routes each typed get, put, remove, update,
 * size and clear call to the cache stored for that class. All the caches share one
 * InnerObservable. It queues their resource notifications in an OperationsBuffer and passes them
 * on to the outer observable in merged batches. lock takes the buffer lock before the per-class
 * cache locks, and unlock releases them in the reverse order. Routing methods expect a class that
 * initCaches stored; any other class finds a null cache.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.logic.content.MailboxContext;

public class MailCache implements UpdatableIndexedObjectsCache {

    /**
     * MetaThread and OrderItemImpl get caches in initCaches but are not listed here. So lock,
     * unlock and sizeAll skip them, and registerClass rejects them.
     */
    private static final Set supportedClasses = new HashSet<Class<?>>() {

        private static final long serialVersionUID = -5900103594866552299L;

        {
            add(MailBoxFolder.class);
            add(MailMessage.class);
            add(MailboxProfile.class);
            add(Filter.class);
            add(MailThread.class);
            add(MailThreadRepresentation.class);
            add(MessageLabel.class);
            add(ThreadLabel.class);
        }
    };

    private final MailboxContext mailboxContext;
    private final InnerObservable innerObservable;
    /**
     * Maps an entity class to its Cache. It is filled once by initCaches with ten entries, two of
     * which are outside supportedClasses.
     */
    private final ConcurrentHashMap cachesByClass;

    /**
     * Collects resource notifications and passes them to the delegate in batches.
     */
    private static class InnerObservable extends ResourceObservable {

        private final ResourceObservable delegate;
        private final Object lock = new Object();
        /**
         * URIs gathered since the last flush, one set per notification kind. Being HashSets, they
         * drop a URI repeated within one batch.
         */
        private final Set changedUris;
        private final Set invalidatedUris;
        private final Set cleanedUpUris;

        private final OperationsBuffer operations = new OperationsBuffer<InnerObservable>() {

            @Override
            protected void applyOperations(List operations) {
                // Takes the same lock as the notify methods, so queuing a new operation cannot
                // interleave with replaying the operations and emptying the sets.
                synchronized (lock) {
                    // Iterates over a copy, so the loop does not walk the list it was handed while
                    // each operation adds to the sets.
                    for (Operation operation : new ArrayList<Operation>(operations)) {
                        operation.apply(InnerObservable.this);
                    }
                    // Kinds are flushed from strongest to weakest, and each flushed set is removed
                    // from the weaker ones, so a URI is reported once per batch. For example,
                    // changed {a,b}, invalidated {b} and cleanedUp {a} give notifyCleanedUp(a),
                    // then notifyResourceInvalidated(b), and no changed call because changed ends
                    // up empty.
                    if (!cleanedUpUris.isEmpty()) {
                        delegate.notifyCleanedUp((Uri[]) cleanedUpUris.toArray(new Uri[cleanedUpUris.size()]));
                        changedUris.removeAll(cleanedUpUris);
                        invalidatedUris.removeAll(cleanedUpUris);
                        cleanedUpUris.clear();
                    }
                    if (!invalidatedUris.isEmpty()) {
                        delegate.notifyResourceInvalidated((Uri[]) invalidatedUris.toArray(new Uri[invalidatedUris.size()]));
                        changedUris.removeAll(invalidatedUris);
                        invalidatedUris.clear();
                    }
                    // Only URIs that were neither cleaned up nor invalidated in this batch reach
                    // here. The set is cleared after sending so the next batch starts empty.
                    if (!changedUris.isEmpty()) {
                        delegate.notifyResourceChanged((Uri[]) changedUris.toArray(new Uri[changedUris.size()]));
                        changedUris.clear();
                    }
                }
            }
        };

        @Override
        public void notifyResourceChanged(final Uri... uris) {
            synchronized (lock) {
                operations.addOperation(new OperationsBuffer.Operation<InnerObservable>() {

                    @Override
                    public void apply(InnerObservable observable) {
                        Collections.addAll(changedUris, uris);
                    }
                });
            }
        }

        @Override
        public void notifyResourceInvalidated(final Uri... uris) {
            synchronized (lock) {
                operations.addOperation(new OperationsBuffer.Operation<InnerObservable>() {

                    @Override
                    public void apply(InnerObservable observable) {
                        Collections.addAll(invalidatedUris, uris);
                    }
                });
            }
        }

        @Override
        public void notifyCleanedUp(final Uri... uris) {
            synchronized (lock) {
                operations.addOperation(new OperationsBuffer.Operation<InnerObservable>() {

                    @Override
                    public void apply(InnerObservable observable) {
                        Collections.addAll(cleanedUpUris, uris);
                    }
                });
            }
        }

        /**
         * The three sets start empty and are owned by this instance; the delegate only receives
         * arrays built from them.
         */
        private InnerObservable(ResourceObservable delegate) {
            this.delegate = delegate;
            changedUris = new HashSet();
            invalidatedUris = new HashSet();
            cleanedUpUris = new HashSet();
        }
    }

    /**
     * initCaches runs last because every cache is built with mailboxContext and innerObservable,
     * which must already be assigned.
     */
    public MailCache(MailboxContext mailboxContext, ResourceObservable delegate) {
        this.mailboxContext = mailboxContext;
        this.innerObservable = new InnerObservable(delegate);
        this.cachesByClass = new ConcurrentHashMap();
        initCaches();
    }

    /**
     * Returns null for a class without a cache. The typed getters below then return null instead
     * of throwing.
     */
    private Cache findCache(Class aClass) {
        return (Cache) cachesByClass.get(aClass);
    }

    private void initCaches() {
        // Every cache gets the shared innerObservable, so all their notifications go through the
        // same batching.
        FoldersCache foldersCache = new FoldersCache(mailboxContext, innerObservable);
        cachesByClass.put(MailBoxFolder.class, foldersCache);
        //cache for one letter explicitly depends on folders cache
        cachesByClass.put(MailMessage.class, new MailMessageCacheMap(mailboxContext, innerObservable, foldersCache));
        cachesByClass.put(MailboxProfile.class, new AccountCache(innerObservable));
        cachesByClass.put(Filter.class, new FiltersCache(mailboxContext, innerObservable));
        cachesByClass.put(MailThreadRepresentation.class, new MailThreadRepresentationCache(mailboxContext, innerObservable));
        cachesByClass.put(MailThread.class, new ThreadsCache(mailboxContext, innerObservable));
        cachesByClass.put(MetaThread.class, new MetaThreadsCache(mailboxContext, innerObservable));
        cachesByClass.put(OrderItemImpl.class, new OrderItemImplCache(mailboxContext, innerObservable));
        cachesByClass.put(MessageLabel.class, new MessageLabelCache(mailboxContext, innerObservable));
        cachesByClass.put(ThreadLabel.class, new ThreadLabelCache(mailboxContext, innerObservable));
    }

    /**
     * Releases the caches first and the notification buffer last, the reverse of lock.
     */
    @Override
    public void unlock() {
        for (Object o : supportedClasses) {
            ((Cache) cachesByClass.get(o)).unlock();
        }
        innerObservable.operations.unlock();
    }

    @Override
    public void lock() {
        // The buffer is locked before any cache and unlocked after all of them, so the cache locks
        // are always held inside the buffer lock.
        innerObservable.operations.lock();
        Iterator iterator = supportedClasses.iterator();
        while (iterator.hasNext()) {
            ((Cache) cachesByClass.get((Class) iterator.next())).lock();
        }
    }

    @Override
    public void putAll(Class aClass, Collection collection) {
        Cache cacheObject = (Cache) this.cachesByClass.get(aClass);
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            CacheObjectHolder holder = (CacheObjectHolder) iterator.next();
            cacheObject.update(holder.getObject());
        }
    }

    @Override
    public void clear(Class aClass) {
        ((Cache) cachesByClass.get(aClass)).clear();
    }

    /**
     * Unlike lock, unlock and sizeAll, this clears every stored cache, including the MetaThread
     * and OrderItemImpl ones.
     */
    @Override
    public void clearAll() {
        for (Object o : cachesByClass.values()) {
            ((Cache) o).clear();
        }
    }

    public AccountCache getAccountCache() {
        return (AccountCache) findCache(MailboxProfile.class);
    }

    public FiltersCache getFiltersCache() {
        return (FiltersCache) findCache(Filter.class);
    }

    public MetaThreadsCache getMetaThreadsCache() {
        return (MetaThreadsCache) findCache(MetaThread.class);
    }

    @Override
    public Object get(Class aClass, Object o) {
        return ((Cache) cachesByClass.get(aClass)).get(o);
    }

    public FoldersCache getFoldersCache() {
        return (FoldersCache) findCache(MailBoxFolder.class);
    }

    public MailMessageCacheMap getMailHeadersCache() {
        return (MailMessageCacheMap) findCache(MailMessage.class);
    }

    public MailThreadRepresentationCache getMailThreadRepresentationCache() {
        return (MailThreadRepresentationCache) findCache(MailThreadRepresentation.class);
    }

    public ThreadsCache getMailThreadsCache() {
        return (ThreadsCache) findCache(MailThread.class);
    }

    @Override
    public void put(Class aClass, Object key, Object value) {
        ((Cache) cachesByClass.get(aClass)).put(key, value);
    }

    @Override
    public void registerClass(Class aClass) {
        if (!supportedClasses.contains(aClass)) {
            throw new IllegalArgumentException("Unsupported class for mailbox cache " + aClass);
        }
    }

    @Override
    public void remove(Class aClass, Object key) {
        ((Cache) cachesByClass.get(aClass)).remove(key);
    }

    @Override
    public int size(Class aClass) {
        return ((Cache) cachesByClass.get(aClass)).size();
    }

    @Override
    public int sizeAll() {
        int size = 0;
        for (Object o : supportedClasses) {
            size = size + ((Cache) cachesByClass.get(o)).size();
        }
        return size;
    }

    @Override
    public void update(Class aClass, CacheObjectHolder holder) {
        ((Cache) cachesByClass.get(aClass)).update(holder.getObject());
    }

    @Override
    public Object updateId(Class aClass, Object oldKey, Object newKey) {
        Cache cache = (Cache) cachesByClass.get(aClass);
        Object object = cache.get(oldKey);
        if (object != null) {
            cache.remove(oldKey);
            cache.put(newKey, object);
        }
        return object;
    }

    @Override
    public void updateIndex(Class entityClass, IndexHolder holder) {
        // A null holder is ignored. Only caches that are BaseIndexedCache receive the index
        // update, so any other class, including one without a cache, is silently skipped.
        if (holder != null) {
            Cache cache = findCache(entityClass);
            if (cache instanceof BaseIndexedCache) {
                ((BaseIndexedCache) cache).updateIndexes(holder);
            }
        }
    }
}
