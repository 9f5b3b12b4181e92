/*
 * Marks messages on the server and then clears the matching local flag bits. The constructor
 * queues a SelectChangedMailsCommand for the account. createMarkCommand builds a
 * MarkMessageCommand from the given messages and keeps the builder's operation map in operations.
 * processMessages, after the base handling, reads that map, groups its mail ids by bit index and
 * queues one local clear command per bit.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.MarkMessageCommand;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessage;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.util.log.Log;

public class MarkMailsCmd extends MoveMessageBaseChunkbyMessage<MarkMessageCommand> {

    private static final Log log = Log.getLog("MarkMailsCmd");

    /**
     * Raw map from MarkOperation to an inner map whose values are mail-id lists, as returned by
     * the builder. It is overwritten on each createMarkCommand call and must be set before
     * groupMailIdsByBit reads it.
     */
    private Map operations = null;

    public MarkMailsCmd(Context context, MailboxContext mailboxContext, boolean isChangeFolders) {
        super(context, mailboxContext, isChangeFolders);
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(getContext()));
        SelectChangedMailsCommand.Params params = new SelectChangedMailsCommand.Params(
                accountInfo, getFolderState(), 0, 1, 5);
        addCommand(new SelectChangedMailsCommand(getContext(), params));
    }

    private void clearMessagesFlag(int bitMask, List<String> mailIds) {
        // A null or empty list queues nothing; otherwise the ids are copied into an array and one
        // clear command for bitMask is queued under this account's login.
        if (mailIds == null || mailIds.isEmpty()) {
            return;
        }

        String [] array = new String[mailIds.size()];
        array = mailIds.toArray(array);
        SetMessagesFlagCommand.Params params = SetMessagesFlagCommand.Params.forClear(bitMask, array, getLogin());
        addCommand(new SetMessagesFlagCommand(getContext(), params));
    }

    @Override
    protected boolean isOperationCommand(Command cmd) {
        // Matches MarkMessageCommand and any subclass of it.
        return MarkMessageCommand.class.isAssignableFrom(cmd.getClass());
    }

    @Override
    protected void processMessages(MailMessage... messages) {
        // Base handling runs first; the grouping below then reads operations as last set by
        // createMarkCommand.
        super.processMessages(messages);

        Map<Integer, List<String>> localMarkReadMap = groupMailIdsByBit();

        for (Map.Entry<Integer, List<String>> entry : localMarkReadMap.entrySet()) {
            int bitMask = entry.getKey();
            clearMessagesFlag(bitMask, entry.getValue());
        }
    }

    @Override
    protected MarkMessageCommand createMarkCommand(MailMessage... messages) {
        log.v("id=" + Arrays.toString(messages));

        MarkMessageCommand.Params.Builder builder = MarkMessageCommand.Params.getBuilder();
        for (MailMessage message : messages) {
            builder.addMessage(message);
        }

        operations = builder.getOperations();
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(getContext()));
        MarkMessageCommand.Params params = new MarkMessageCommand.Params(operations, accountInfo, getFolderState());
        // The MigrateToPostUtils check is evaluated each time a command is created.
        return new MarkMessageCommand(getContext(), params, MigrateToPostUtils.is12158Enabled(getContext()));
    }

    /**
     * Operations sharing a bit index merge into one list: two operations on bit 3 with lists [a,
     * b] and [c] give {3: [a, b, c]}. Duplicate ids are kept, and their order follows the maps'
     * iteration order.
     */
    private Map<Integer, List<String>> groupMailIdsByBit() {
        Map<Integer, List<String>> localMarkReadMap = new HashMap<>();

        for (Map.Entry mailsOfOperation : (Set<Map.Entry>) operations.entrySet()) {
            Integer bitIndex = ((MarkOperation) mailsOfOperation.getKey()).getBitIndex();
            List<String> mailIds = localMarkReadMap.get(bitIndex);
            if (mailIds == null) {
                mailIds = new ArrayList<>();
                localMarkReadMap.put(bitIndex, mailIds);
            }
            collectOperationMails(mailIds, (Map) mailsOfOperation.getValue());
        }

        return localMarkReadMap;
    }

    private void collectOperationMails(List<String> uniqueIds, Map mailsByFolder) {
        for (Map.Entry targetFolderMails : (Set<Map.Entry>) mailsByFolder.entrySet()) {
            List mailsToOperate = (List) targetFolderMails.getValue();
            // Null or empty per-folder lists are skipped.
            if (mailsToOperate != null && !mailsToOperate.isEmpty()) {
                uniqueIds.addAll(mailsToOperate);
            }
        }
    }
}
