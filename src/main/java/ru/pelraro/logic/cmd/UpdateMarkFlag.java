/*
 * Applies a mark operation to messages and turns the database handler's response into a command
 * status carrying an undo holder. One constructor queues an UpdateMailMessageFlag for the given
 * mark operation and ids; the other wraps a ready SetMessagesFlagCommand. Results of any other
 * type are returned unchanged.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.PersistentUndoHolder;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.data.cmd.database.UpdateMailMessageFlag;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class UpdateMarkFlag extends AuthorizedCommandImpl {

    public UpdateMarkFlag(Context context, MailboxContext mailboxContext, MarkOperation markOperation, String[] ids) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        final AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(context));
        final UpdateMailMessageFlag.Params params = new UpdateMailMessageFlag.Params(markOperation, ids, accountInfo, getFolderState());
        addCommand(new UpdateMailMessageFlag(context, params));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if(result instanceof AsyncDbHandler.CommonResponse) {
            final AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            if (response.isSuccess()) {
                UndoHolder undo = response.getUndo();
                // A successful response without its own holder still gets a PersistentUndoHolder,
                // so an OK status built here always carries a non-null holder.
                if(undo == null) {
                    undo = new PersistentUndoHolder(getContext());
                }
                result = new CommandStatus.OK<>(undo);
                setResult(result);
            } else {
                // Failures become an ERROR status with the response's error, also stored as the
                // group result.
                result = new CommandStatus.ERROR<>(response.getError());
                setResult(result);
            }
        }
        return result;
    }

    /**
     * Unlike the other constructor, this builds no params and queues the given command as it is.
     */
    public UpdateMarkFlag(Context context, MailboxContext mailContext, SetMessagesFlagCommand command) {
        super(context, MailboxContextUtil.getLogin(mailContext), MailboxContextUtil.getFolderState(mailContext));
        addCommand(command);
    }
}
