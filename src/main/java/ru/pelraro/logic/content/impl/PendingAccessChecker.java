/*
 * Collects access checks for a mailbox operation and runs them together. Callers add permissions
 * and folder ids through the fluent setters, then call runChecks, which checks the data manager,
 * permissions, auth and folders in that order. Included and excluded folder ids persist across
 * runs, while pending ids last for a single run. The folders to check are resolved through
 * FolderResolver and cached until a folder set changes.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

public class PendingAccessChecker extends MailboxAccessChecker {

    /**
     * Ids of folders checked on every run until this checker is discarded.
     */
    private Set<Long> includedFolderIds = new HashSet<>();
    /**
     * Ids checked on the next run only, cleared by runChecks.
     */
    private Set<Long> pendingFolderIds = new HashSet<>();
    /**
     * Ids removed from the checked set even when they are also included or pending.
     */
    private Set<Long> excludedFolderIds = new HashSet<>();
    /**
     * Resolved folders cached from the last rebuild, reused while foldersChanged stays false.
     */
    private List<MailBoxFolder> foldersToCheck = new ArrayList<>();
    /**
     * Permissions accumulate here and are never cleared by runChecks.
     */
    private List<Permission> permissions = new ArrayList<>();
    /**
     * Starts as true so the first folder check builds the cache.
     */
    private boolean foldersChanged = true;
    private boolean baseCheckEnabled = true;
    private boolean folderCheckEnabled = true;
    private boolean mailboxCheckEnabled = true;
    private final FolderResolver folderResolver;

    public PendingAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager, FolderResolver folderResolver) {
        super(context, mailboxContext, dataManager);
        this.folderResolver = folderResolver;
    }

    /**
     * Rebuilds the folder list only after a change to the id sets, then checks each cached folder
     * on every call. Example: included {1}, pending {2, 3}, excluded {3} checks folders 1 and 2.
     */
    private void refreshFolders() {
        if (foldersChanged) {
            foldersToCheck.clear();
            // When both included and pending sets are empty the list stays empty, so exclusions
            // alone never trigger any folder check.
            if (hasPendingFolders()) {
                Set<Long> ids = new HashSet<>();
                ids.clear();
                ids.addAll(this.includedFolderIds);
                ids.addAll(this.pendingFolderIds);
                ids.removeAll(this.excludedFolderIds);
                for (Long folderId : ids) {
                    final MailBoxFolder folder = folderResolver.resolveFolder(folderId);
                    // Ids the resolver cannot map to a folder are skipped silently.
                    if (folder != null) {
                        foldersToCheck.add(folder);
                    }
                }
            }
            foldersChanged = false;
        }
        for (MailBoxFolder mailBoxFolder : foldersToCheck) {
            super.checkFolders(mailBoxFolder);
        }
    }

    private void clearPendingFolders() {
        pendingFolderIds.clear();
        // The cache is marked stale because the pending ids it was built from are gone.
        foldersChanged = true;
    }

    private boolean hasPendingFolders() {
        return !includedFolderIds.isEmpty() || !pendingFolderIds.isEmpty();
    }

    /**
     * Checks run in a fixed order: data manager, permission list, auth, then folders, each
     * skippable by its flag except the permission list.
     */
    private void performCheck() {
        if (mailboxCheckEnabled) {
            checkDataManager();
        }
        if (permissions != null) {
            checkPermissionList(permissions);
        }
        if (baseCheckEnabled) {
            super.checkAuth();
        }
        if (folderCheckEnabled) {
            refreshFolders();
        }
    }

    @Override
    protected void setMailboxContext(MailboxContext mailboxContext) {
        super.setMailboxContext(mailboxContext);
        // A new mailbox context turns the auth check back on, undoing any earlier
        // disableBaseAccessCheck.
        baseCheckEnabled = true;
    }

    /**
     * Included folder wont be reset on {@link #runChecks()} invocation
     */
    public PendingAccessChecker includeFolders(long... folderId) {
        for (long id : folderId) {
            includedFolderIds.add(id);
        }
        foldersChanged = true;
        return this;
    }

    public PendingAccessChecker addPendingFolders(long... folderids) {
        for (long id : folderids) {
            pendingFolderIds.add(id);
        }
        foldersChanged = true;
        return this;
    }

    public PendingAccessChecker addPermission(Permission permission) {
        permissions.add(permission);
        return this;
    }

    public void disableFolderCheck() {
        folderCheckEnabled = false;
    }

    /**
     * Package-private, like disableMailboxCheck, so only code in this package can turn off these
     * checks.
     */
    void disableBaseAccessCheck() {
        baseCheckEnabled = false;
    }

    void disableMailboxCheck() {
        mailboxCheckEnabled = false;
    }

    /**
     * The finally block clears pending folders even if a check throws, so a failed run never leaks
     * its pending ids into the next one.
     */
    public void runChecks() {
        try {
            performCheck();
        } finally {
            clearPendingFolders();
        }
    }

    /**
     * An exclusion persists for later runs and overrides both included and pending ids.
     */
    public PendingAccessChecker excludeFolder(long folderId) {
        excludedFolderIds.add(folderId);
        foldersChanged = true;
        return this;
    }

    public interface FolderResolver {
        MailBoxFolder resolveFolder(long folderId);
    }
}
