/*
 * Describes which stored push notifications of an account to clear, from all of them down to a few
 * messages. Instances are built only through Builder and cannot be changed afterwards.
 * createCleaner turns the most specific field that is set into the matching cleaner.
 */
package ru.pelraro.util.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Which stored push notifications to clear for an account: all of them, or only those of one
 * folder, one thread or some messages.
 */
public class ClearNotificationParams {

    private final String mAccount;
    private final Long mFolderId;
    private final String mThreadId;
    private final List<String> mMessageIds;

    /**
     * Copies the builder's fields, but the message id list is shared by reference, not copied.
     */
    private ClearNotificationParams(Builder builder) {
        mAccount = builder.mAccount;
        mFolderId = builder.mFolderId;
        mThreadId = builder.mThreadId;
        mMessageIds = builder.mMessageIds;
    }

    @NonNull
    public String getAccount() {
        return mAccount;
    }

    @Nullable
    public Long getFolderId() {
        return mFolderId;
    }

    @Nullable
    public String getThreadId() {
        return mThreadId;
    }

    @Nullable
    public List<String> getMessageIds() {
        return mMessageIds;
    }

    /**
     * Picks the cleaner that removes exactly the pushes these params name.
     */
    @NonNull
    public BaseNotificationCleaner createCleaner(android.content.Context context, NotificationUpdater updater) {
        // Picks the cleaner in fixed order: messages, then thread, then folder, then the whole
        // account. For example, with threadId "t1" and folderId 5 set, it returns a
        // ThreadNotificationCleaner and the folder is ignored.
        if (mMessageIds != null) {
            return new MessageNotificationCleaner(context, updater, mAccount, mMessageIds);
        }
        if (mThreadId != null) {
            return new ThreadNotificationCleaner(context, updater, mAccount, mThreadId);
        }
        if (mFolderId != null) {
            return new FolderNotificationCleaner(context, updater, mAccount, mFolderId);
        }
        // Nothing narrower was set, so every notification of the account is cleared.
        return new BaseNotificationCleaner(context, updater, mAccount);
    }

    @Override
    public String toString() {
        return "ClearNotificationParams{account='" + mAccount + "', folderId=" + mFolderId
                + ", threadId='" + mThreadId + "', messageIds=" + mMessageIds + '}';
    }

    public static class Builder {
        private final String mAccount;
        private Long mFolderId;
        private String mThreadId;
        private List<String> mMessageIds;

        /**
         * The account is marked non-null but not checked.
         */
        public Builder(@NonNull String account) {
            mAccount = account;
        }

        /**
         * The primitive long is boxed, so a folder id can be set but never reset to null.
         */
        public Builder setFolderId(long folderId) {
            mFolderId = folderId;
            return this;
        }

        public Builder setThreadId(String threadId) {
            mThreadId = threadId;
            return this;
        }

        public Builder setMessageIds(List<String> messageIds) {
            // Null becomes an empty list, so setMessageIds(null) still selects
            // MessageNotificationCleaner, just with no ids.
            mMessageIds = messageIds == null ? Collections.<String>emptyList() : messageIds;
            return this;
        }

        public ClearNotificationParams build() {
            return new ClearNotificationParams(this);
        }
    }
}
