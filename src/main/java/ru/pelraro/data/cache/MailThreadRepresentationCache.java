/*
 * Caches MailThreadRepresentation objects by integer id in a concurrent map. A nested index holder
 * keeps indexes by folder and by account. The holder's put, remove and putAll keep those indexes
 * in step as threads come and go, and copy builds a new holder from both indexes. After a batch is
 * applied, observers of the current profile's thread URI are notified.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailboxContext;

public class MailThreadRepresentationCache extends BaseIndexedCache<MailThreadRepresentation, Integer> {

    /**
     * Primary storage: size and get read only this map, so a thread missing from the indexes can
     * still be found here by id.
     */
    private final Map<Integer, MailThreadRepresentation> threadsById;

    public static class MailThreadRepresentationIndexHolder extends BaseIndexHolder<Integer, MailThreadRepresentation> {

        private void initIndexes() {
            getIndexes().put(CacheIndexField.FOLDER, new HashMapIndex<>());
            getIndexes().put(CacheIndexField.ACCOUNT, new HashMapIndex<>());
        }

        private MailThreadRepresentationIndexHolder(MailThreadRepresentationIndexHolder holder) {
            // The copy is built from the source's two indexes, so initIndexes is not called here.
            getIndexes().put(CacheIndexField.FOLDER, (Index) holder.getIndex(CacheIndexField.FOLDER).copy());
            getIndexes().put(CacheIndexField.ACCOUNT, (Index) holder.getIndex(CacheIndexField.ACCOUNT).copy());
        }

        private void addToIndexes(MailThreadRepresentation thread) {
            // A thread without a mail thread or a last message id is not indexed, so lookups by
            // folder or account never return it.
            if (thread.getMailThread() != null && thread.getLastMessageId() != null) {
                addToIndex(CacheIndexField.ACCOUNT, thread.getMailThread().getAccountName(), thread);
                addToIndex(CacheIndexField.FOLDER, thread.getFolderId(), thread);
            }
        }

        private void removeFromIndexes(MailThreadRepresentation thread) {
            // Removal matches on the thread's current account name and folder id, so these must be
            // the values it was indexed under.
            if (thread.getMailThread() != null) {
                removeFromIndex(CacheIndexField.ACCOUNT, thread.getMailThread().getAccountName(), thread);
                removeFromIndex(CacheIndexField.FOLDER, thread.getFolderId(), thread);
            }
        }

        @Override
        public IndexHolder copy() {
            return new MailThreadRepresentationIndexHolder(this);
        }

        @Override
        public Integer evaluate(MailThreadRepresentation item) {
            return item.getGeneratedId();
        }

        @Override
        public void put(MailThreadRepresentation item) {
            addToIndexes(item);
        }

        @Override
        public void remove(MailThreadRepresentation item) {
            removeFromIndexes(item);
        }

        @Override
        public void putAll(Collection<CacheObjectHolder<Integer, MailThreadRepresentation>> items) {
            List<Integer> ids = new ArrayList<>();
            List<MailThreadRepresentation> threads = new ArrayList<>();

            for (CacheObjectHolder<Integer, MailThreadRepresentation> holder : items) {
                ids.add(holder.getId());
                threads.add(holder.getObject());
            }

            // The ids are cleared from both indexes before the new objects are added, so
            // re-putting a thread does not leave entries from its older version.
            removeById(ids);
            for (MailThreadRepresentation thread : threads) {
                addToIndexes(thread);
            }
        }

        @Override
        public void removeById(Collection<Integer> itemIds) {
            removeByIds(CacheIndexField.ACCOUNT, itemIds);
            removeByIds(CacheIndexField.FOLDER, itemIds);
        }

        public MailThreadRepresentationIndexHolder() {
            initIndexes();
        }
    }

    public MailThreadRepresentationCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable, new MailThreadRepresentationIndexHolder());
        threadsById = new ConcurrentHashMap<>();
    }

    @Override
    public void updateInternal(MailThreadRepresentation mailThreadRepresentation) {
        // Remove then put touches only threadsById; the indexes are not changed here.
        removeInternal(mailThreadRepresentation.getId());
        putInternal(mailThreadRepresentation.getId(), mailThreadRepresentation);
    }

    @Override
    public void clear() {
        threadsById.clear();
        // Both the map and the indexes are emptied, so lookups by folder or account cannot return
        // threads that were dropped.
        getIndexHolder().clear();
    }

    @Override
    protected void onBatchApplied() {
        // The URI depends on the current profile's login and is handed to notifyChangedIfProfile
        // through a UriBuilder.
        notifyChangedIfProfile(new SimpleCacheImpl.UriBuilder() {
            @Override
            public Uri getUri() {
                return MailThreadRepresentation.getContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    @Override
    public int size() {
        return threadsById.size();
    }

    @Override
    public void putInternal(Integer ownId, MailThreadRepresentation item) {
        threadsById.put(ownId, item);
    }

    @Override
    public void removeInternal(Integer key) {
        threadsById.remove(key);
    }

    @Override
    public MailThreadRepresentation get(Integer key) {
        return threadsById.get(key);
    }
}
