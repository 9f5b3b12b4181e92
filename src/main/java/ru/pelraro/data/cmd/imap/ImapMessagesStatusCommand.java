/*
 * Loads one page of messages for one folder over IMAP as a group of sub-commands, with each step's
 * result handled in onExecuteCommand and used to queue the next step. When the store is available,
 * it either uses a folder list given to the constructor, loads the single folder by container id
 * from the database, or loads the whole folder list for a manual request at the root. Once the
 * folder is known, it queues ImapLoadMessagesCommand. That command's messages are sorted, the
 * folder it returns replaces its entry in the shared folders list, and the group ends with a
 * Result holding both. The folders field is the state carried between these steps.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.ImapLogger;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapMessagesStatusCommand extends ImapCommandGroup {
    private final LoadMailsParams loadParams;
    private final RequestInitiator initiator;
    /**
     * Null until filled by the second constructor, a direct database load or a folder list load;
     * onStoreAvailable uses null to decide whether folders still have to be fetched.
     */
    private List folders;

    public ImapMessagesStatusCommand(Context context, LoadMailsParams<Long> loadParams, RequestInitiator initiator) {
        super(context,
                CommonDataManager.from(context).getImapActivationStateProvider(),
                ConfigurationRepository.from(context).getConfiguration().isImapOnly(),
                MailboxContextUtil.getLogin(loadParams.getMailboxContext()),
                MailboxContextUtil.getFolderState(loadParams.getMailboxContext()));
        this.loadParams = loadParams;
        this.initiator = initiator;
    }

    /**
     * Scans folders in order and matches ids against the requested container id with equals;
     * returns null when nothing matches, and needs folders to be non-null.
     */
    private MailBoxFolder findContainerFolder() {
        for (Iterator it = folders.iterator(); it.hasNext();) {
            MailBoxFolder folder = (MailBoxFolder)it.next();
            if(folder.getId().equals(loadParams.getContainerId()))
                return folder;
        }

        return null;
    }

    /**
     * True only for a MANUAL request on container id 0 at offset 0; any other request first tries
     * a direct database lookup of the one folder.
     */
    private boolean isManualRootLoad() {
        return initiator == RequestInitiator.MANUAL && ((Long)loadParams.getContainerId()).longValue() == 0L && loadParams.getOffset() == 0;
    }

    private List sortByDate(List messages) {
        // Sorts the given list in place with DateComparator and returns the same list object.
        Collections.sort(messages, new ru.pelraro.data.cmd.imap.DateComparator());
        return messages;
    }

    private void loadFolders() {
        ImapLoadFoldersCommand cmd = new ImapLoadFoldersCommand(getContext(), getProviderInfo(), getLogin(), getStore());
        addCommand(cmd);
    }

    private void loadMessages(MailBoxFolder folder) {
        // The requested offset and limit become the message window that the load command fetches
        // from this folder.
        ImapLoadMessagesCommand.Params cmdParams = new ImapLoadMessagesCommand.Params(folder, Range.fromOffsetAndLength(loadParams.getOffset(), loadParams.getLimit()));
        ImapLoadMessagesCommand cmd = new ImapLoadMessagesCommand(cmdParams, getStore(), CommonDataManager.from(getContext()).getImapActivationStateProvider());
        addCommand(cmd);
    }

    private void loadFolderDirect() {
        // The container id is unboxed as a Long, matching the LoadMailsParams<Long> taken by both
        // constructors.
        AccountAndIdParams cmdParams = new AccountAndIdParams((Long)loadParams.getContainerId(), loadParams.getAccount());
        LoadFolderDirect cmd = new LoadFolderDirect(getContext(), cmdParams);
        addCommand(cmd);
    }

    /**
     * Puts the folder returned by the message load into the slot of the folder with the same id,
     * so list order is kept; throws IllegalStateException if no such id was loaded before.
     */
    private void replaceFolder(MailBoxFolder updatedFolder) {
        int updatedFolderIndex = -1;
        for(int i = 0; i < folders.size(); i++) {
            MailBoxFolder folder = (MailBoxFolder)folders.get(i);
            if(folder.getId().equals(updatedFolder.getId())) {
                updatedFolderIndex = i;
                break;
            }
        }

        if(updatedFolderIndex < 0)
            throw new IllegalStateException("Cannot find updated folder in previously loaded list");
        folders.set(updatedFolderIndex, updatedFolder);
    }

    protected Object onExecuteCommand(Command cmd, ExecutorSelector executor) {
        // The sub-command's own result is computed first; everything below only reacts to it and
        // queues or finishes.
        Object result = super.onExecuteCommand(cmd, executor);
        if(cmd instanceof LoadFolderDirect) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse)result;
            // Three outcomes: a folder found in the database leads straight to the message load; a
            // successful lookup with no object means the folder is not stored, so the full folder
            // list is fetched; anything else aborts with the response attached.
            if(response != null && !response.isFailed() && (response.getObj() instanceof MailBoxFolder)) {
                MailBoxFolder directFolder = (MailBoxFolder)response.getObj();
                // A fixed-size list still supports set, which replaceFolder later relies on.
                folders = Arrays.asList(new MailBoxFolder[] {
                    directFolder
                });
                loadMessages(directFolder);
            } else
            if(response != null && !response.isFailed() && response.getObj() == null)
                loadFolders();
            else
                abortWithStatus(new CommandStatus.ERROR(response));
        } else
        if((cmd instanceof ImapLoadFoldersCommand) && (result instanceof CommandStatus.OK)) {
            MailBoxFolder containerFolder = null;
            CommandStatus.OK<FolderContainer> res = (CommandStatus.OK)result;
            // Copied into an ArrayList so the later replaceFolder call can set an element without
            // touching the container's own list.
            folders = new ArrayList(((FolderContainer)res.getData()).getDirectoriesList());
            containerFolder = findContainerFolder();
            if(containerFolder != null)
                loadMessages(containerFolder);
            else
                abortWithStatus(new CommandStatus.ERROR());
        } else
        if((cmd instanceof ImapLoadMessagesCommand) && (result instanceof CommandStatus.OK)) {
            CommandStatus.OK<ru.pelraro.data.cmd.imap.ImapLoadMessagesCommand.Result> res = (CommandStatus.OK)result;
            // Messages are sorted before the folder is replaced, and both must be non-null for an
            // OK result.
            List mails = sortByDate(((ru.pelraro.data.cmd.imap.ImapLoadMessagesCommand.Result)res.getData()).getMessages());
            replaceFolder(((ru.pelraro.data.cmd.imap.ImapLoadMessagesCommand.Result)res.getData()).getFolder());
            ImapLogger.logImapMessagesLoaded(loadParams.getMailboxContext(), mails != null && folders != null);
            if(mails != null && folders != null)
                setResult(new CommandStatus.OK(new Result(folders, mails)));
            else
                abortWithStatus(new CommandStatus.ERROR());
        }
        // The sub-command's result is passed on unchanged whatever branch ran.
        return result;
    }

    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        // With folders given to the constructor, neither database nor folder listing is used;
        // otherwise a manual root load lists all folders and every other request loads the one
        // folder directly.
        if(folders != null) {
            MailBoxFolder containerFolder = findContainerFolder();
            if(containerFolder != null)
                loadMessages(containerFolder);
            else
                abortWithStatus(new CommandStatus.ERROR());
        } else
        if(!isManualRootLoad())
            loadFolderDirect();
        else
            loadFolders();
    }

    /**
     * Used when the caller already holds the folder list; the initiator is fixed to STANDARD and
     * the list is copied so that replaceFolder can set into it.
     */
    public ImapMessagesStatusCommand(Context context, LoadMailsParams<Long> loadParams, List<MailBoxFolder> folders, CredentialsResolveDelegate credentialsDelegate) {
        super(context, credentialsDelegate,
                CommonDataManager.from(context).getImapActivationStateProvider(),
                ConfigurationRepository.from(context).getConfiguration().isImapOnly(),
                MailboxContextUtil.getLogin(loadParams.getMailboxContext()),
                MailboxContextUtil.getFolderState(loadParams.getMailboxContext()));
        this.loadParams = loadParams;
        initiator = RequestInitiator.STANDARD;
        this.folders = new ArrayList(folders);
    }

    /**
     * Holds copies of the folders and messages produced by one load.
     */
    private static class Result
        implements RequestMailItemsResult<MailMessage, MailBoxFolder>
    {

        @Override
		public boolean hasMore() {
            // True exactly when the result carries a single folder, as after a direct database
            // load or with a one-folder list given to the constructor.
            return containers.size() == 1;
        }

        @Override
		public Collection getContainers() {
            return containers;
        }

        /**
         * Always reports 0.
         */
        public long getLastModified() {
            return 0L;
        }

        @Override
		public Collection getMailItems() {
            return mailItems;
        }

        private final List containers;
        private final List mailItems;

        public Result(List containers, List items) {
            // Both lists are copied, so later changes to the command's folders list do not reach
            // this result.
            this.containers = new ArrayList(containers);
            mailItems = new ArrayList(items);
        }
    }
}
