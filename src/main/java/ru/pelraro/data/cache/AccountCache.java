/*
 * Keeps mailbox profiles keyed by login and reports each change to the resource observable through
 * content URIs. put reports a change on that login's URI, remove invalidates that URI, and clear
 * invalidates the profile-wide URI. getAll copies the values into a new list and sorts it, so
 * callers can reorder it without affecting the cache.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailboxProfile;

public class AccountCache extends SimpleCacheImpl<MailboxProfile, String> {

    public AccountCache(ResourceObservable resourceObservable) {
        super(null, resourceObservable);
    }

    public void clear() {
        super.clear();
        notifyInvalidated(MailboxProfile.getContentUri());
    }

    public List<MailboxProfile> getAll() {
        Map<String, MailboxProfile> items = getItems();
        ArrayList<MailboxProfile> list = new ArrayList<>(items.values());
        // The order is the natural ordering of MailboxProfile.
        Collections.sort(list);
        return list;
    }

    public void put(String login, MailboxProfile value) {
        super.put(login, value);
        notifyChanged(MailboxProfile.getContentUri(login));
    }

    public void remove(String login) {
        super.remove(login);
        notifyInvalidated(MailboxProfile.getContentUri(login));
    }

    public void update(MailboxProfile value) {
        // super.remove is called so the removal sends no invalidation, and observers get only the
        // change notice from put.
        super.remove(value.getId());
        put(value.getId(), value);
    }
}
