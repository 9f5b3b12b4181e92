/*
 * Caches mail filters by integer id and notifies content observers through MailUriMapper filter
 * URIs when the cache is cleared or an entry is put or removed. Clearing signals invalidation on
 * the general filter URI. A put signals a change, and a remove signals invalidation, on the URI
 * for the current profile's login. getAll keeps the filters of the account set by setAccountName,
 * or every filter when no account is set.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.List;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;

public class FiltersCache extends SimpleCacheImpl<Filter, Integer> {

    private String accountName;

    public FiltersCache(MailboxContext mailboxContext, ResourceObservable resourceObserver) {
        super(mailboxContext, resourceObserver);
    }

    @Override
    public void clear() {
        super.clear();

        // The URI is supplied through a builder, so it is computed only when the notify call asks
        // for it.
        UriBuilder uriBuilder = new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFilterContentUri();
            }
        };
        notifyInvalidatedIfProfile(uriBuilder);
    }

    /**
     * The account name is read when getAll is called, so a later setAccountName does not change a
     * list that was already returned.
     */
    public List<Filter> getAll() {
        return select(new FilterSelector(getMailboxContext(), accountName));
    }

    @Override
    public void put(Integer integer, Filter value) {
        super.put(integer, value);

        // getProfile().getLogin() runs inside the builder, only when the URI is requested, not
        // during put itself.
        UriBuilder uriBuilder = new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFilterContentUri(getMailboxContext().getProfile().getLogin());
            }
        };
        notifyChangedIfProfile(uriBuilder);
    }

    @Override
    public void remove(Integer integer) {
        super.remove(integer);

        UriBuilder uriBuilder = new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFilterContentUri(getMailboxContext().getProfile().getLogin());
            }
        };
        notifyInvalidatedIfProfile(uriBuilder);
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Matches nothing while the context has no profile. Otherwise it compares account names
     * ignoring case, or matches every filter when the account name is null.
     */
    private static final class FilterSelector implements SelectCondition<Filter> {
        private final String accountName;
        final MailboxContext context;

        public FilterSelector(MailboxContext context, String accountName) {
            this.context = context;
            this.accountName = accountName;
        }

        @Override
        public boolean matches(Filter object) {
            MailboxProfile profile = context.getProfile();
            if (profile == null) {
                return false;
            }
            return accountName!=null? object.getAccountName().equalsIgnoreCase(accountName):true;
        }
    }

}
