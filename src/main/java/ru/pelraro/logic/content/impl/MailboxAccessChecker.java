/*
 * Runs access checks for a mailbox context in a fluent chain. Each check method builds a one-off
 * access object from the stored context, data manager or permissions, runs its check, and returns
 * this so the next check can follow. Anything a check throws propagates to the caller and ends the
 * chain there.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;

public class MailboxAccessChecker {
    private final Context context;
    private final DataManager dataManager;
    /**
     * Not final: setMailboxContext replaces it, and checks made after the replacement use the new
     * context.
     */
    private MailboxContext mailboxContext;

    public MailboxAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
    }

    public MailboxAccessChecker checkAuth() {
        new AuthAccess(this.context, this.mailboxContext).checkAccess();
        return this;
    }

    public MailboxAccessChecker checkDataManager() {
        new DataManagerAccess(this.dataManager).checkInitialized();
        return this;
    }

    public MailboxAccessChecker checkFolders(MailBoxFolder... folders) {
        for (MailBoxFolder folder : folders) {
            // Null entries are skipped, so only the non-null folders are checked, and an empty
            // array checks nothing.
            if (folder != null) {
                new FolderAccess(this.mailboxContext, folder).ensureAccess();
            }
        }
        return this;
    }

    public MailboxAccessChecker checkPermissionList(List permissions) {
        new PermissionAccess(this.context, permissions).check();
        return this;
    }

    public MailboxAccessChecker checkPermissions(Permission... permissions) {
        // Wraps the varargs in a fixed-size list view and delegates to checkPermissionList.
        return checkPermissionList(Arrays.asList(permissions));
    }

    void setMailboxContext(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }
}
