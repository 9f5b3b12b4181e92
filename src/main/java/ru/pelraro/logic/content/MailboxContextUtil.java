/*
 * Null-tolerant helpers that pull the profile, login or account info out of a MailboxContext, plus
 * an adapter that exposes the context as a FolderState. The login helpers all go through
 * getProfile. A null context and a context without a profile therefore give the same result.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.serverapi.FolderState;

public class MailboxContextUtil {

    /**
     * A null context yields null rather than an exception, and the other helpers build on this.
     */
    public static MailboxProfile getProfile(MailboxContext context) {
        MailboxProfile profile = null;
        if (context != null) {
            profile = context.getProfile();
        }
        return profile;
    }

    /**
     * Returns "" when the context or its profile is null; getLogin below returns null in the same
     * case.
     */
    public static String getLoginOrEmpty(MailboxContext context) {
        MailboxProfile profile = getProfile(context);
        if (profile != null) {
            return profile.getLogin();
        }
        return "";
    }

    @Nullable
    public static String getLogin(MailboxContext context) {
        MailboxProfile profile = getProfile(context);
        if (profile != null) {
            return profile.getLogin();
        }
        return null;
    }

    /**
     * The login is null here when the context or its profile is null, and it is passed to
     * AccountInfo as is.
     */
    public static AccountInfo createAccountInfo(MailboxContext context) {
        String login = getLogin(context);
        return new AccountInfo(login);
    }

    @NonNull
    public static AccountInfo getAccountInfo(@NonNull MailboxContext context, @NonNull Context appContext) {
        String login = getLogin(context);
        return new AccountInfo(login, appContext);
    }

    @NonNull
    public static AccountInfo getAccountInfo(@NonNull MailboxContext context, @NonNull ActiveProfileManager profileManager) {
        String login = getLogin(context);
        return new AccountInfo(login, profileManager);
    }

    /**
     * Returns null for a null context. Otherwise it builds a fresh wrapper on each call, and that
     * wrapper still compares equal to earlier wrappers of the same context.
     */
    @Nullable
    public static FolderState getFolderState(MailboxContext context) {
        FolderState folderState = null;
        if (context != null) {
            folderState = new FolderStateFromMailboxContext(context);
        }
        return folderState;
    }

    /**
     * Adapter that forwards getFolderId and clearFolderLogin to the wrapped context, so
     * FolderState users see the context's current values rather than a snapshot.
     */
    private static class FolderStateFromMailboxContext implements FolderState {

        private final MailboxContext mailboxContext;

        private FolderStateFromMailboxContext(MailboxContext mailboxContext) {
            this.mailboxContext = mailboxContext;
        }

        @Override
        public long getFolderId() {
            return mailboxContext.getFolderId();
        }

        @Override
        public void clearFolderLogin(long folderId) {
            mailboxContext.clearFolderLogin(folderId);
        }

        /**
         * Equality and hashCode follow only the wrapped context, so wrappers around the same
         * context match in sets and maps.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FolderStateFromMailboxContext)) return false;
            FolderStateFromMailboxContext that = (FolderStateFromMailboxContext) o;
            return Objects.equals(mailboxContext, that.mailboxContext);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mailboxContext);
        }

    }
}
