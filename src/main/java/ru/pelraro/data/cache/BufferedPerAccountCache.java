/*
 * Keeps two more structures next to the base id map: a sorted list of values per login, and a
 * lookup from a login plus a value's key to the value. The Internal overrides update all three
 * when a buffered batch is applied. getAll and getForCurrentAccount read with the login of the
 * mailbox context's current profile, so rows stored for other logins are kept but not returned.
 */
package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.utils.datastructures.SortedList;

/**
 * Разница
 * 1. Содержит отдельную мапу для разных аккаунтов
 * 2. Перед возвращением данных, проверяет, что текущий аккаунт (context) совпадает с тем, для которого
 * данные положены в кэш
 */
public abstract class BufferedPerAccountCache<T extends Comparable<T>, ID, OwnId> extends BufferedCacheImpl<T, ID> {
    /**
     * The login comes from getLogin of each value. Each list stays sorted by the natural ordering
     * of T.
     */
    private final Map<String, SortedList<T>> itemsByLogin = new HashMap<>();
    /**
     * A second value with the same login and key replaces the first here but not in the login
     * list.
     */
    private final Map<CacheKey<String>, T> itemsByKey = new HashMap<>();

    public BufferedPerAccountCache(MailboxContext mailboxContext,
                                   ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    protected abstract String getLogin(T value);

    protected abstract Object getOwnId(T value);

    protected abstract Object getKey(T value);

    @Override
    public void clear() {
        itemsByLogin.clear();
        itemsByKey.clear();
        super.clear();
    }

    public List<T> getAll() {
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile == null) {
            return Collections.emptyList();
        }
        String login = profile.getLogin();
        List<T> list = itemsByLogin.get(login);
        if (list != null) {
            // This is a read-only view of the live list, so it shows later changes.
            return Collections.unmodifiableList(list);
        }
        return Collections.emptyList();
    }

    @Nullable
    public T getForCurrentAccount(OwnId id) {
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile == null) {
            return null;
        }
        // The id is matched against getKey of the stored values, not against getOwnId.
        return (T) findByKey(id, profile.getLogin());
    }

    @Override
    protected void removeInternal(ID id) {
        // The value is read before the base removal, because its login and key are needed to find
        // the entries in both maps.
        T value = get(id);
        if (value != null) {
            SortedList<T> list = itemsByLogin.get(getLogin(value));
            if (list != null) {
                list.remove(value);
            }
            itemsByKey.remove(new CacheKey<String>(getLogin(value), getKey(value)));
        }
        super.removeInternal(id);
    }

    @Override
    protected void updateInternal(T value) {
        super.updateInternal(value);
        // putInternal ignores ids that are already present, so the entry must be removed first for
        // the new value to be stored and indexed again.
        removeInternal((ID) getOwnId(value));
        putInternal((ID) getOwnId(value), value);
    }

    public T findByKey(Object key, String login) {
        return itemsByKey.get(new CacheKey<String>(login, key));
    }

    @Override
    public void putInternal(ID id, T value) {
        // When the id is already stored, nothing changes in any of the three structures.
        if (get(id) == null) {
            String login = getLogin(value);
            SortedList<T> list = itemsByLogin.get(login);
            if (list == null) {
                list = new SortedList<T>();
                itemsByLogin.put(login, list);
            }
            list.add(value);

            itemsByKey.put(new CacheKey<String>(login, getKey(value)), value);
            super.putInternal(id, value);
        }
    }

    protected boolean containsKey(String login, Object key) {
        return itemsByKey.containsKey(new CacheKey<String>(login, key));
    }

    /**
     * Matches by login and key. Both must be non-null, because equals and hashCode call methods on
     * each.
     */
    private static class CacheKey<ID> {
        private final String login;
        private final Object key;

        CacheKey(String login, Object key) {
            this.login = login;
            this.key = key;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheKey cacheKey = (CacheKey) o;

            if (!login.equals(cacheKey.login)) return false;
            if (!key.equals(cacheKey.key)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = login.hashCode();
            result = 31 * result + key.hashCode();
            return result;
        }
    }
}
