/*
 * Removes older mail entries from the ORMLite object cache of the DAO passed to request, folder by
 * folder, for one account. For each folder in the in-memory folders cache, it queries the indexed
 * mail-header cache and the thread-representation cache for that account and folder. Those queries
 * skip the first mailCacheLimit results, and each remaining id is removed from the object cache
 * under MailMessage or MailThreadRepresentation. Database rows are not touched, and request always
 * reports a count of 0.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.util.List;

import ru.pelraro.data.cache.BaseIndexedCache;
import ru.pelraro.data.cache.CacheIndexField;
import ru.pelraro.data.cache.IndexQuery;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cache.MailMessageCacheMap;
import ru.pelraro.data.cache.MailThreadRepresentationCache;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class TrimCacheCommand extends DatabaseCommandBase<Void, MailMessage, Integer> {

    private static final Log log = Log.getLog("TrimCacheCommand");
    private final MailCache mailCache;
    private final String account;

    public TrimCacheCommand(Context context, MailCache mailCache, String account) {
        // MailMessage is the entity class and the command takes no params.
        super(context, MailMessage.class, null);
        this.mailCache = mailCache;
        this.account = account;
    }

    private void removeCachedEntries(Class cacheClass, ObjectCache objectCache, BaseIndexedCache cache, IndexQuery query) {
        // Each query result is cast to RawId, and its generated id is the key removed for
        // cacheClass.
        for (RawId id : (List<RawId>) cache.query(query)) {
            objectCache.remove(cacheClass, id.getGeneratedId());
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) {
        MailMessageCacheMap mailsCache = mailCache.getMailHeadersCache();
        MailThreadRepresentationCache threadsCache = mailCache.getMailThreadRepresentationCache();

        // The same object cache is used for both messages and threads; each removal is keyed by
        // class and id.
        ObjectCache objectCache = dao.getObjectCache();
        // entries of a folder past this offset are evicted from the object cache
        int mailCacheLimit = 20;
        for (MailBoxFolder folder : mailCache.getFoldersCache().getAll()) {
            IndexQuery.Builder builder = new IndexQuery.Builder()
                    .and(CacheIndexField.ACCOUNT, account)
                    .and(CacheIndexField.FOLDER, folder.getId())
                    .offset(mailCacheLimit);
            // Outbox folders are ordered by OutboxMessageComparator before the offset applies, so
            // that order decides which entries are kept.
            if (ContextualMailBoxFolder.isOutbox(folder)) {
                builder.orderBy(new OutboxMessageComparator());
            }
            IndexQuery mailQuery = builder.build();

            removeCachedEntries(MailMessage.class, objectCache, mailsCache, mailQuery);

            // The thread query never sets an order, even for the outbox.
            IndexQuery threadQuery = new IndexQuery.Builder()
                    .and(CacheIndexField.ACCOUNT, account)
                    .and(CacheIndexField.FOLDER, folder.getId())
                    .offset(mailCacheLimit)
                    .build();
            removeCachedEntries(MailThreadRepresentation.class, objectCache, threadsCache, threadQuery);
        }
        return new AsyncDbHandler.CommonResponse(0);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
