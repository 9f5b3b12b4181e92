/*
 * Runs an IMAP mailbox search as a command group and delivers one page of results as a
 * SearchResult. The constructor turns the MailboxSearch into a javax.mail SearchTerm through
 * ImapSearchTermBuilder. If there is no term, the group finishes at once with an empty result. If
 * a folder was chosen, only that folder is searched; otherwise the account's folders are loaded
 * first. Once the base group reports a store, onStoreAvailable queues a pre-search over the
 * folders field. Its OK list of message ids queues the paged ImapSearchCommand, whose OK result
 * becomes the delivered result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.SearchResult;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapSearchCommandGroup extends ImapCommandGroup {

    /**
     * Paging values passed unchanged to ImapSearchCommand.Params once the pre-search has produced
     * message ids.
     */
    private final int startPage;
    private final int pageSize;
    private final ImapSearchTermBuilder termBuilder;
    private final MailboxSearch mailboxSearch;
    /**
     * Folders the pre-search runs over: the single chosen folder, or the loaded list with spam and
     * trash removed.
     */
    private List folders;


    public ImapSearchCommandGroup(Context context, ImapActivationStateProvider imapActivationStateProvider, boolean isEmailOnly, MailboxContext mailboxContext, int startPage, int pageSize, MailboxSearch mailboxSearch) {
        super(context, imapActivationStateProvider, isEmailOnly, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.startPage = startPage;
        this.pageSize = pageSize;
        this.mailboxSearch = mailboxSearch;
        // The search calls back into the builder for each criterion, so after this line the
        // builder holds the combined term and any chosen folder.
        this.termBuilder = mailboxSearch.acceptVisitor(new ImapSearchTermBuilder());
        if (this.termBuilder.getSearchTerm() != null) {
            if (this.termBuilder.hasFolder()) {
                this.folders = Collections.singletonList(this.termBuilder.getFolder());
            } else {
                // Queued at the front so the folder list is loaded ahead of the group's other
                // commands; onStoreAvailable later hands the folders field to the pre-search.
                addCommandAtFront(new LoadFolders(context, mailboxContext.getProfile().getLogin()));
            }
        } else {
            // Criteria that produce no IMAP term have nothing to send to the server, for example
            // only pinned or with-attachments, which the builder ignores. So the queued commands
            // are dropped and an empty page with total count 0 is delivered immediately.
            removeAllCommands();
            deliverResult(new SearchResult(Collections.emptyList(), 0, mailboxSearch));
        }
    }

    /**
     * Keeps every folder except spam and trash, so a search over all folders skips them; a single
     * chosen folder never passes through here.
     */
    private List filterFolders(List inputFolders) {
        List result = new ArrayList(inputFolders.size());
        for (Object inputFolder : inputFolders) {
            MailBoxFolder folder = (MailBoxFolder) inputFolder;
            if (!ContextualMailBoxFolder.isSpam(folder) && !ContextualMailBoxFolder.isTrash(folder)) {
                result.add(folder);
            }
        }
        return result;
    }

    private void deliverResult(SearchResult result) {
        setResult(new CommandStatus.OK<SearchResult>(result));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        // The base group executes the command first; the branches below only read its result and
        // queue follow-up work, and the result is returned unchanged.
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof LoadFolders) {
            List folders = ((AsyncDbHandler.CommonResponse) result).getList();
            // No folders means nothing to search, so the whole group ends with an error status
            // instead of going on to the pre-search.
            if (folders == null || folders.isEmpty()) {
                abortWithStatus(new CommandStatus.ERROR<>());
            } else {
                this.folders = filterFolders(folders);
            }
        } else if (command instanceof ImapPreSearchCommand && result instanceof CommandStatus.OK) {
            // The pre-search data is the list of matching message ids; the search command pages
            // through it with startPage and pageSize on the same store.
            List messageIds = (List) ((CommandStatus.OK) result).getData();
            ImapSearchCommand.Params params = new ImapSearchCommand.Params(startPage, pageSize, messageIds);
            addCommand(new ImapSearchCommand(getStore(), params));
        } else if (command instanceof ImapSearchCommand && result instanceof CommandStatus.OK) {
            ImapSearchCommand.Result data = (ImapSearchCommand.Result) ((CommandStatus.OK) result).getData();
            int totalCount = data.getTotalCount();
            deliverResult(new SearchResult(data.getMessages(), totalCount, mailboxSearch));
        }

        return result;
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        // Built from the combined term and whatever the folders field holds at this point, set
        // either by the constructor or by the LoadFolders branch.
        ImapPreSearchCommand.Params params = new ImapPreSearchCommand.Params(termBuilder.getSearchTerm(), folders);
        addCommand(new ImapPreSearchCommand(params, store));
    }
}
