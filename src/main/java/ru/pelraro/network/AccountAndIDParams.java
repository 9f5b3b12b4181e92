/*
 * Immutable value pairing an id of type T with an account name, with equality, hashing and getters
 * over both fields; null is allowed in either field.
 */
package ru.pelraro.network;

@SuppressWarnings("unchecked")
public class AccountAndIDParams<T> {
    /**
     * Held as Object; getId casts it back to T without a check.
     */
    private final Object id;
    private final String account;

    public AccountAndIDParams(T id, String account) {
        this.id = id;
        this.account = account;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass means a subclass instance never equals a base instance, even
        // when id and account are the same.
        if (o == null || getClass() != o.getClass()) return false;

        AccountAndIDParams that = (AccountAndIDParams) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (account != null ? !account.equals(that.account) : that.account != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int hash;

        hash = id != null ? id.hashCode() : 0;

        // Null fields hash as 0. For an id hashing to 1 and an account hashing to 2, the result is
        // 31 * 1 + 2 = 33.
        hash = 31 * hash + (account != null ? account.hashCode() : 0);

        return hash;
    }

    @Override
    public String toString() {
        return "AccountAndIDParams{" +
                "Id=" + id +
                ", account='" + account + '\'' +
                '}';
    }

    public String getAccount() {
        return account;
    }

    public T getId() {
        return (T)id;
    }
}
