/*
 * Holds a snapshot of a mail account's cloud state: login, account type, blocked, exists and
 * frozen flags, storage byte counts and an over-quota flag. Instances are created only through
 * builder() and Builder.build(), which copy the builder's values into final fields. The one
 * mutable field, lastInfoRefreshFailed, is outside the builder and is set afterwards through its
 * setter.
 */
package ru.pelraro.logic.content;

import ru.pelraro.auth.AccountType;

public class UserMailCloudInfo {

    private final String login;
    private final AccountType accountType;
    private final boolean blocked;
    private final boolean exists;
    private final boolean frozen;
    /**
     * Stored as given: nothing checks usedBytes against totalBytes, and overQuota is set
     * separately rather than derived from these counts.
     */
    private final long totalBytes;
    private final long usedBytes;
    private final long usedMailBytes;
    private final boolean overQuota;
    /**
     * Starts false on every new instance, since the builder has no setter for it.
     */
    private boolean lastInfoRefreshFailed;

    /**
     * Fields left unset keep Java defaults: null login and account type, false flags and zero byte
     * counts.
     */
    public static class Builder {
        private String login;
        private AccountType accountType;
        private boolean blocked;
        private boolean exists;
        private boolean frozen;
        private long totalBytes;
        private long usedBytes;
        private long usedMailBytes;
        private boolean overQuota;

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {
        }

        public Builder setLogin(String login) {
            this.login = login;
            return this;
        }

        public Builder setAccountType(AccountType accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setBlocked(boolean blocked) {
            this.blocked = blocked;
            return this;
        }

        public Builder setExists(boolean exists) {
            this.exists = exists;
            return this;
        }

        public Builder setFrozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
            return this;
        }

        public Builder setUsedBytes(long usedBytes) {
            this.usedBytes = usedBytes;
            return this;
        }

        public Builder setUsedMailBytes(long usedMailBytes) {
            this.usedMailBytes = usedMailBytes;
            return this;
        }

        public Builder setOverQuota(boolean overQuota) {
            this.overQuota = overQuota;
            return this;
        }

        public UserMailCloudInfo build() {
            return new UserMailCloudInfo(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getLogin() {
        return login;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getUsedBytes() {
        return usedBytes;
    }

    public long getUsedMailBytes() {
        return usedMailBytes;
    }

    /**
     * True for any value other than REGULAR and UNKNOWN, including null when setAccountType was
     * never called, because null differs from both; for example REGULAR gives false, and a null
     * type gives true.
     */
    public boolean hasSpecialAccountType() {
        return accountType != AccountType.REGULAR && accountType != AccountType.UNKNOWN;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isExists() {
        return exists;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isLastInfoRefreshFailed() {
        return lastInfoRefreshFailed;
    }

    public boolean isOverQuota() {
        return overQuota;
    }

    public void setLastInfoRefreshFailed(boolean lastInfoRefreshFailed) {
        this.lastInfoRefreshFailed = lastInfoRefreshFailed;
    }

    @Override
    public String toString() {
        // Labels use m-prefixed names that differ from the field names, for example "mIsBlocked"
        // for blocked, and the login is printed in full.
        return "UserMailCloudInfo{" +
                "mLogin='" + login + '\'' +
                ", mAccountType=" + accountType +
                ", mIsBlocked=" + blocked +
                ", mIsExists=" + exists +
                ", mIsFrozen=" + frozen +
                ", mTotalBytes=" + totalBytes +
                ", mUsedBytes=" + usedBytes +
                ", mUsedMailBytes=" + usedMailBytes +
                ", mIsOverQuota=" + overQuota +
                ", mIsLastInfoRefreshFailed=" + lastInfoRefreshFailed +
                '}';
    }

    /**
     * Reads each builder value once at build time, so later setter calls on the same builder do
     * not reach this instance.
     */
    private UserMailCloudInfo(Builder builder) {
        login = builder.login;
        accountType = builder.accountType;
        blocked = builder.blocked;
        exists = builder.exists;
        frozen = builder.frozen;
        totalBytes = builder.totalBytes;
        usedBytes = builder.usedBytes;
        usedMailBytes = builder.usedMailBytes;
        overQuota = builder.overQuota;
    }
}
