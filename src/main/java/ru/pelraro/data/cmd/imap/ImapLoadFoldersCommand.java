/*
 * Reads the whole IMAP folder tree of an account and turns it into a flat list of MailBoxFolder
 * entries. performRequest first reserves the fixed ids of the special folders, then walks the tree
 * depth first from the store's default folder. Each folder's id comes from the INBOX name, the
 * provider's special-use table, the folder's own IMAP attributes, or, failing those, a mapping
 * from its name. After execution, FolderListEvaluator finds the special ids missing from the
 * result, and when any are missing an analytics event is sent with the account's domain and those
 * ids. The request strategy decides whether message and unread counts are fetched for each folder.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.util.log.Log;

class ImapLoadFoldersCommand extends ImapCommand<String, FolderContainer> {

    private static final Log log = Log.getLog("ImapLoadFoldersCommand");

    private final Context context;
    private final ProviderInfo providerInfo;
    /**
     * Gives ordinary folders ids derived from their names; ids marked as occupied are kept for the
     * special folders.
     */
    private final HashcodeToIdMapper idMapper = new HashcodeToIdMapper();
    private final RequestStrategy requestStrategy;

    public ImapLoadFoldersCommand(Context context, ProviderInfo providerInfo, String login, IMAPStore imapStore) {
        this(context, providerInfo, login, imapStore, RequestStrategy.DEFAULT);
    }

    public ImapLoadFoldersCommand(Context context, ProviderInfo providerInfo, String login, IMAPStore imapStore, RequestStrategy requestStrategy) {
        super(login, imapStore);
        this.context = context;
        this.providerInfo = providerInfo;
        this.requestStrategy = requestStrategy;
    }

    /**
     * Returns the id for the first recognised special-use attribute in the folder's list, e.g. a
     * folder flagged \Junk gets 950, or -1 when none match.
     */
    private long getSpecialFolderId(IMAPFolder imapFolder) throws MessagingException {
        String[] attributes = imapFolder.getAttributes();
        for (String labelId : attributes) {
            switch (labelId) {
                case "\\Spam":
                case "\\Junk":
                    return 950L;
                case "\\Drafts":
                    return 500001L;
                case "\\Sent":
                    return 500000L;
                case "\\Inbox":
                    return 0L;
                case "\\Trash":
                    return MailBoxFolder.trashFolderId();
            }
        }
        return -1L;
    }

    public Context getContext() {
        return context;
    }

    public String getAccountDomain() {
        return getParams().split("@")[1];
    }

    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        // Runs after the result is set, because the evaluator reads it.
        reportMatchingFailure();
    }

    private void reportMatchingFailure() {
        FolderListEvaluator listEvaluator = new FolderListEvaluator();
        String result = listEvaluator.evaluate((CommandStatus) getResult());
        // abort() is true when nothing is missing or the result was not OK, so the event is sent
        // only for a successful listing that lacks at least one special folder.
        if (!listEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).sendIMAPmatchingFailureAnalytics(
                    getAccountDomain(), result);
        }
    }

    @Override
    protected FolderContainer performRequest(IMAPStore imapStore) throws MessagingException {
        // Must run before any folder is mapped, or idMapper could hand a special id to an ordinary
        // folder.
        reserveSpecialFolderIds();
        List<MailBoxFolder> directoriesList = new ArrayList<>();
        IMAPFolder rootFolder = (IMAPFolder) imapStore.getDefaultFolder();
        // A null parent marks top-level folders, which are not flagged as subfolders.
        readSubFolders(directoriesList, providerInfo, rootFolder, null /*parentFolder*/);
        return new FolderContainer(directoriesList, null, null);
    }

    private void reserveSpecialFolderIds() {
        // prevent assigning special ids to other folders
        idMapper.markOccupiedIds(MailBoxFolder.trashFolderId(), 0L, 500000L, 500001L, 950L);
    }

    private void readSubFolders(List<MailBoxFolder> directoriesList, ProviderInfo providerInfo, IMAPFolder rootFolder, MailBoxFolder parentFolder) throws MessagingException {
        checkCancelled();
        Folder[] folders = rootFolder.list();
        for (Folder folder : folders) {
            IMAPFolder imapFolder = (IMAPFolder) folder;
            checkCancelled();
            try {
                MailBoxFolder mailboxFolder = createFolderEntry(providerInfo, imapFolder);
                // The index is the entry's position in the flat list, so a parent comes before its
                // children and siblings keep the order the server listed them in.
                mailboxFolder.setIndex(directoriesList.size());
                directoriesList.add(mailboxFolder);
                log.i("Folder '" + imapFolder.getFullName() + "' was read");
                // Children are read before this entry's parent fields are set; they only need its
                // id, which createFolderEntry has already set.
                readChildFolders(directoriesList, providerInfo, imapFolder, mailboxFolder);
                if (parentFolder != null) {
                    mailboxFolder.setSubFolder(true);
                    mailboxFolder.setParentId(parentFolder.getId());
                }
            } catch (MessagingException e) {
                // An error while reading one folder is logged, and the loop goes on with the next
                // sibling.
                log.w("Cannot read folder '" + imapFolder.getFullName() + "'. Skipping.", e);
            }
        }
    }

    private void readChildFolders(List<MailBoxFolder> directoriesList, ProviderInfo providerInfo, IMAPFolder folder, MailBoxFolder parentFolder) throws MessagingException {
        // Descends only into folders that can hold other folders and are not marked
        // \HasNoChildren, which avoids a listing call for leaf folders.
        if ((folder.getType() & Folder.HOLDS_FOLDERS) != 0 && !hasNoChildren(folder)) {
            readSubFolders(directoriesList, providerInfo, folder, parentFolder);
        }
    }

    private boolean hasNoChildren(IMAPFolder folder) throws MessagingException {
        String[] attributes = folder.getAttributes();
        for (String attribute : attributes) {
            if ("\\HasNoChildren".equals(attribute)) {
                return true;
            }
        }
        return false;
    }

    private MailBoxFolder createFolderEntry(ProviderInfo providerInfo, IMAPFolder imapFolder) throws MessagingException {
        MailBoxFolder mailboxFolder = new MailBoxFolder();
        mailboxFolder.setName(imapFolder.getName());
        final String fullName = imapFolder.getFullName();
        // An empty full name falls back to the short name.
        mailboxFolder.setFullName(TextUtils.isEmpty(fullName) ? mailboxFolder.getName() : fullName);
        mailboxFolder.setAccountName(getParams());
        mailboxFolder.setId(resolveFolderId(providerInfo, imapFolder));
        mailboxFolder.setAccessType(0);
        // With SKIP_COUNTERS the counts are never set, which saves the count requests for each
        // folder; folders that cannot hold messages get zero without asking the server.
        if (requestStrategy != RequestStrategy.SKIP_COUNTERS) {
            if ((imapFolder.getType() & IMAPFolder.HOLDS_MESSAGES) != 0) {
                mailboxFolder.setMessagesCount(imapFolder.getMessageCount());
                mailboxFolder.setUnreadMessagesCount(imapFolder.getUnreadMessageCount());
            } else {
                mailboxFolder.setMessagesCount(0);
                mailboxFolder.setUnreadMessagesCount(0);
            }
        }
        return mailboxFolder;
    }

    private long resolveFolderId(ProviderInfo providerInfo, IMAPFolder imapFolder) throws MessagingException {
        // INBOX is matched by name in any letter case, before any other rule, so it always gets id
        // 0.
        if ("INBOX".equalsIgnoreCase(imapFolder.getName())) {
            return 0L;
        }
        // providerInfo may be null
        long id = providerInfo != null ? providerInfo.getSpecialUseFolderId(imapFolder.getFullName()) : -1L;
        // The folder's own attributes are the second source; the name mapping is the last.
        if (id == -1L) {
            id = getSpecialFolderId(imapFolder);
        }
        return id != -1L ? id : idMapper.map(imapFolder.getName());
    }

    public enum RequestStrategy {
        DEFAULT,
        SKIP_COUNTERS,
    }

    /**
     * Computes the special folder ids missing from a successful listing and joins them with
     * commas; abort() then tells whether there is nothing to report.
     */
    public static class FolderListEvaluator implements LogEvaluator<CommandStatus<? extends FolderContainer>> {

        private boolean hasMissingFolders;

        private Set<Long> getMissingSpecialFolderIds(List<MailBoxFolder> folders) {
            // LinkedHashSet keeps this order in the joined text, e.g. a listing with only INBOX
            // and Sent yields 950, 500001 and the trash id, in that order.
            Set<Long> missingFolders = new LinkedHashSet<>(Arrays.asList(
                    0L,
                    950L,
                    500000L,
                    500001L,
                    MailBoxFolder.trashFolderId()
            ));
            for (MailBoxFolder folder : folders) {
                missingFolders.remove(folder.getId());
            }
            return missingFolders;
        }

        @Override
        public String evaluate(CommandStatus<? extends FolderContainer> status) {
            if (status instanceof CommandStatus.OK) {
                FolderContainer data = status.getData();
                List<MailBoxFolder> folders = data.getDirectoriesList();
                Set<Long> missingFolders = getMissingSpecialFolderIds(folders);
                hasMissingFolders = !missingFolders.isEmpty();
                return TextUtils.join(",", missingFolders);
            }
            // A non-OK status clears the flag, so a reused instance does not repeat an earlier
            // report.
            hasMissingFolders = false;
            return null;
        }

        @Override
        public boolean abort() {
            return !hasMissingFolders;
        }
    }
}
