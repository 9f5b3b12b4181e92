/*
 * Moves locally changed mails and threads to trash and then updates their masks, as one authorized
 * command run as a strict chain. Each step is queued from onExecuteCommand when the previous one
 * finishes. The order is: select changed mails, move them one trash folder at a time, update the
 * message mask for every moved id, select changed threads, remove them to trash, update the thread
 * mask. pendingMoveCommands and movedMessageIds carry state between the move steps. The chain
 * stops wherever a step yields nothing or fails.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.database.UpdateMessagesMaskCommand;
import ru.pelraro.data.cmd.database.UpdateThreadsMaskCommand;
import ru.pelraro.data.cmd.server.RemoveThreadCommand;
import ru.pelraro.data.cmd.server.ThreadPostBaseParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.utils.CollectionUtils;

public class RemoveFromSpamCmd extends AuthorizedCommandImpl {
    /**
     * Move commands waiting to run, one per trash folder; onExecuteCommand starts them one at a
     * time.
     */
    private final Queue pendingMoveCommands = new LinkedList();
    /**
     * Ids collected from every successful move, used for one message mask update after the last
     * move.
     */
    private final List movedMessageIds = new ArrayList<>();
    private final MailboxContext mailboxContext;

    public RemoveFromSpamCmd(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(context));
        // Starts the chain by selecting changed mails for this login and folder state with
        // selector value 3, the same value later passed to both mask updates.
        SelectChangedMailsCommand.Params params = new SelectChangedMailsCommand.Params(accountInfo, getFolderState(), 3);
        addCommand(new SelectChangedMailsCommand(getContext(), params));
    }

    private Command createMoveToTrashCommand(Long aLong, List ids) {
        // The target folder combines the localized trash name, the given trash id and the owner
        // FolderGrantsManager reports for that id.
        String owner = FolderGrantsManager.INSTANCE.getFolderOwner(aLong);
        return MailboxProfileExtKt.createTransport(mailboxContext)
                .move(getContext(), mailboxContext, new MailBoxFolder(getContext().getString(com.my.mail.R.string.trash_folder), aLong, owner), CollectionUtils.toStringArray(ids));
    }

    private void clearSpamMaskOnMessages(String[] ids) {
        UpdateMessagesMaskCommand.Params params = new UpdateMessagesMaskCommand.Params(getLogin(), 3, ids, false, false);
        addCommand(new UpdateMessagesMaskCommand(getContext(), params));
    }

    private void clearSpamMaskOnThreads(RemoveThreadCommand threadCommand) {
        UpdateThreadsMaskCommand.Params maskParams = new UpdateThreadsMaskCommand.Params(getLogin(), 3, CollectionUtils.toStringArray(((ThreadPostBaseParams) threadCommand.getParams()).getThreadIds()),
                950L, true, false);
        addCommand(new UpdateThreadsMaskCommand(getContext(), maskParams));
    }

    private void moveChangedMailsToTrash(AsyncDbHandler.CommonResponse dbResponse) {
        SelectChangedMailsCommand.Result result = (SelectChangedMailsCommand.Result) dbResponse.getObj();
        // A null result or an empty id list queues nothing, which ends the chain at this step.
        if (result != null && !result.getMailsIds().isEmpty()) {
            Map<Long, List> mailIdsByTrashId = new HashMap<>();

            for (MailMessage mail : (List<MailMessage>) result.getMails()) {
                // Each mail's trash id is resolved from its own folder, with
                // MailBoxFolder.trashFolderId() passed as the default; three mails resolving to
                // 500, 500 and 600 give two moves, one with two ids and one with one.
                long trashFolder = FolderGrantsManager.INSTANCE.getTrashFolderId(mail.getFolderId(), MailBoxFolder.trashFolderId());
                if (!mailIdsByTrashId.containsKey(trashFolder)) {
                    mailIdsByTrashId.put(trashFolder, new ArrayList<>());
                }
                List accumulatedIds = mailIdsByTrashId.get(trashFolder);
                if (accumulatedIds != null) {
                    accumulatedIds.add(mail.getId());
                }
            }

            for (Map.Entry<Long, List> trash : mailIdsByTrashId.entrySet()) {
                Command command = createMoveToTrashCommand(trash.getKey(), trash.getValue());
                pendingMoveCommands.offer(command);
            }
            // Only the first move starts here; the rest follow as earlier ones succeed, and
            // HashMap order decides which trash folder goes first.
            addCommand((Command) pendingMoveCommands.poll());
        }
    }

    private void removeChangedThreads(AsyncDbHandler.CommonResponse dbResponse) {
        // A null list ends the chain without a thread removal or thread mask update.
        if (dbResponse.getList() != null) {
            ThreadPostBaseParams.Builder paramsBuilder = new ThreadPostBaseParams.Builder();
            for (MailThreadRepresentation thread : (List<MailThreadRepresentation>) dbResponse.getList()) {
                // Every changed thread targets the default trash id, whereas mails resolve their
                // trash per folder.
                paramsBuilder.addThread(thread, MailBoxFolder.trashFolderId());
            }
            addCommand(new RemoveThreadCommand(getContext(), new ThreadPostBaseParams(mailboxContext, CommonDataManager.from(getContext()), paramsBuilder.getRepresentations()), MigrateToPostUtils.is12156Enabled(getContext())));
        }
    }

    private void loadChangedThreads() {
        SelectLocalChangedThreadsDbCmd.Params params = new SelectLocalChangedThreadsDbCmd.Params(getLogin(),
                new ChangesBitmask.Builder(0).setBit(3, true).build());
        addCommand(new SelectLocalChangedThreadsDbCmd(getContext(), params));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executor) {
        Object result = super.onExecuteCommand(command, executor);
        if (command instanceof SelectChangedMailsCommand && result != null && !command.isCancelled()) {
            moveChangedMailsToTrash((AsyncDbHandler.CommonResponse) result);
        } else if (command instanceof MoveOperation && result instanceof CommandStatus.OK) {
            movedMessageIds.addAll(Arrays.asList(((MoveOperation) command).getMessageIds()));
            if (!pendingMoveCommands.isEmpty()) {
                addCommand((Command) pendingMoveCommands.poll());
            } else {
                clearSpamMaskOnMessages(CollectionUtils.toStringArray(movedMessageIds));
            }
        } else if (command instanceof UpdateMessagesMaskCommand) {
            // Any finished message mask update, whatever its result, moves on to the thread step.
            loadChangedThreads();
        } else if (command instanceof SelectLocalChangedThreadsDbCmd && result != null && !command.isCancelled()) {
            removeChangedThreads((AsyncDbHandler.CommonResponse) result);
        } else if (command instanceof RemoveThreadCommand && result instanceof CommandStatus.OK) {
            clearSpamMaskOnThreads((RemoveThreadCommand) command);
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        // Completion always reports OK, even when a step above was skipped or failed.
        setResult(new CommandStatus.OK());
    }
}
