/*
 * Caches mailbox folders per account, keyed by login and folder id, with the folder's generated id
 * as its own id. After a buffered batch is applied, it signals a change on the folder URI for the
 * current profile's login. Clearing signals invalidation on the general folder URI. The three
 * getters tell the base cache where to read each folder's login, own id and key.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;

public class FoldersCache extends BufferedPerAccountCache<MailBoxFolder, Integer, Long> {

    public FoldersCache(MailboxContext context, ResourceObservable resourceObserver) {
        super(context, resourceObserver);
    }

    @Override
    public void clear() {
        super.clear();

        UriBuilder uriBuilder = new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFolderContentUri();
            }
        };
        notifyInvalidatedIfProfile(uriBuilder);
    }

    @Override
    protected void onBatchApplied() {
        UriBuilder uriBuilder = new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFolderContentUri(getMailboxContext().getProfile().getLogin());
            }
        };
        notifyChangedIfProfile(uriBuilder);
    }

    /**
     * Checks whether the folder with the fixed id 500009 is cached under the given login.
     */
    public boolean hasSystemFolder(String login) {
        return containsKey(login , 500009L);
    }

    @Override
    protected String getLogin(MailBoxFolder value) {
        return value.getAccountName();
    }

    @Override
    protected Integer getOwnId(MailBoxFolder value) {
        return value.getGeneratedId();
    }

    @Override
    protected Long getKey(MailBoxFolder value) {
        return value.getId();
    }
}
