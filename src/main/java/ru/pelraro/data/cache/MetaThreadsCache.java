/*
 * A buffered per-account cache of MetaThread items, grouped by account name, identified by
 * generated id and keyed by folder id. Threads with no messages are dropped rather than stored,
 * and each applied batch notifies the current profile's meta-thread URI.
 */
package ru.pelraro.data.cache;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailboxContext;

public class MetaThreadsCache extends BufferedPerAccountCache<MetaThread, Integer, Long> {

    public MetaThreadsCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    @Override
    protected String getLogin(MetaThread item) {
        return item.getAccount();
    }

    @Override
    protected Integer getOwnId(MetaThread item) {
        return item.getGeneratedId();
    }

    @Override
    protected Long getKey(MetaThread item) {
        return item.getFolderId();
    }

    @Override
    protected void onBatchApplied() {
        if (getMailboxContext().getProfile() != null) {
            notifyChanged(MetaThread.getContentUri(getMailboxContext().getProfile().getLogin()));
        }
    }

    @Override
    public void putInternal(Integer integer, MetaThread item) {
        // A count of zero or less turns the put into a removal, so a thread whose messages are all
        // gone leaves the cache.
        if (item.getMessagesCount() > 0) {
            super.putInternal(integer, item);
        } else {
            removeInternal(integer);
        }
    }

    @Override
    protected void updateInternal(MetaThread item) {
        if (item.getMessagesCount() > 0) {
            super.updateInternal(item);
        } else {
            removeInternal(getOwnId(item));
        }
    }
}
