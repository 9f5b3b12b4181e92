/*
 * Requests unsubscription for messages chunk by chunk, reusing the chunked move-by-message-id
 * base. The constructor first queues a database selection of changed mails for flag value 8.
 * createChunkCommand builds the unsubscribe request for a chunk of ids through the profile's
 * transport, and onChunkMoved, given that chunk's ids, queues clearing flag 8 on them and a karma
 * cleanup for them. The same value 8 ties selection and clearing together, so changing one without
 * the other would select mails that are never cleared or clear the wrong flag.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.CleanKarmaAfterUnsubscribeMessageCmd;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessageId;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

public class SyncUnsubscribeMessageRequest extends MoveMessageBaseChunkbyMessageId<Command<?, ? extends CommandStatus<?>>> {

    public SyncUnsubscribeMessageRequest(Context context, MailboxContext mailboxContext, boolean isCacheSettingEnabled) {
        super(context, mailboxContext, isCacheSettingEnabled);
        final AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(context));
        addCommand(new SelectChangedMailsCommand(context, new SelectChangedMailsCommand.Params(accountInfo, getFolderState(), 8)));
    }

    @Override
    protected void onChunkMoved(String[] messageIds) {
        final SetMessagesFlagCommand.Params params = SetMessagesFlagCommand.Params.forClear(8, messageIds, getLogin());
        addCommand(new SetMessagesFlagCommand(getContext(), params));
        // Arrays.asList gives a fixed-size list view backed by the same messageIds array.
        addCommand(new CleanKarmaAfterUnsubscribeMessageCmd(getContext(), getProfile(), null, Arrays.asList(messageIds)));
    }

    @Override
    protected Command createChunkCommand(String... messageIds) {
        return MailboxProfileExtKt.createTransport(getProfile()).createUnsubscribeRequestCommand(getContext(), getProfile(), messageIds);
    }
}
