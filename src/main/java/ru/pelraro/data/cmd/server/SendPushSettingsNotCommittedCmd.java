package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.pushfilters.CommitPushFiltersDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

/**
 * Chain: load the push filters; when local changes are not yet committed (there is a last action id),
 * send the account's push settings with SendPushSettingsRequest; when the server took them, commit the
 * changes up to that action id. The request's status is this group's result.
 */
public class SendPushSettingsNotCommittedCmd extends CommandGroup {

    private final Context mContext;
    private final MailboxContext mMailboxContext;
    private Long mLastActionId;

    public SendPushSettingsNotCommittedCmd(Context context, MailboxContext mailboxContext) {
        mContext = context.getApplicationContext();
        mMailboxContext = mailboxContext;
        addCommand(new LoadFiltersDbCommand(mContext));
    }

    private void onFiltersLoaded(FilterAccessor accessor) {
        mLastActionId = accessor.getLastActionId();
        if (mLastActionId >= 0) {
            addCommand(new SendPushSettingsRequest(mContext, new SendPushSettingsRequest.Params(
                    MailboxContextUtil.getAccountInfo(mMailboxContext, mContext),
                    MailboxContextUtil.getFolderState(mMailboxContext), accessor), true));
        }
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        if (command instanceof LoadFiltersDbCommand && DatabaseCommandBase.statusOK(result)) {
            onFiltersLoaded((FilterAccessor) ((AsyncDbHandler.CommonResponse) result).getObj());
        } else if (command instanceof SendPushSettingsRequest) {
            setResult(result);
            if (NetworkCommand.statusOK(result)) {
                addCommand(new CommitPushFiltersDbCommand(mContext, mLastActionId));
            }
        }
        return result;
    }
}
