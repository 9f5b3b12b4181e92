/*
 * Runs its steps one after another inside a CommandGroup. Only the network load is queued up
 * front. Each later command is appended from onExecuteCommand once the one before it returns an OK
 * status, so a failed step ends the chain with nothing more queued. mSettings holds the loaded
 * settings between steps: the save step reads it to build its list, and the state update reads it
 * again.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateAccountSyncStatus;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.SaveNewPushFilterItemsDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.UpdatePushFilterStatesDbCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.push.PushMessagesTransport;

/**
 * Chain: load the account's push settings with LoadPushSettingsRequest, add the stored folder filters
 * of the other accounts (the save replaces every filter type whole), store them with
 * SaveNewPushFilterItemsDbCommand, take the loaded group and item states in with
 * UpdatePushFilterStatesDbCommand, then mark the account's settings synced. The load names the
 * device's push token and notifications switch. The request's status is this group's result.
 */
public class UpdateLocalPushSettingsCmd extends CommandGroup {

    private final Context mContext;
    private final String mLogin;
    /**
     * Set only when the load succeeds; every step that reads it is queued after that point.
     */
    private FilterAccessor mSettings;

    public UpdateLocalPushSettingsCmd(Context context, MailboxContext mailboxContext) {
        // Application context, which getPushToken then casts to MailApplication.
        mContext = context.getApplicationContext();
        mLogin = MailboxContextUtil.getLogin(mailboxContext);
        addCommand(new LoadPushSettingsRequest(mContext, new LoadPushSettingsRequest.Params(
                MailboxContextUtil.getAccountInfo(mailboxContext, mContext),
                MailboxContextUtil.getFolderState(mailboxContext), getPushToken(),
                BaseSettingsActivity.isPushEnabled(mContext)), true));
    }

    /** The token of the first transport that holds one. */
    private String getPushToken() {
        // Only a registered transport counts. When none is registered, the load is built with a
        // null token.
        for (PushMessagesTransport transport : ((MailApplication) mContext).getPushComponent().getPushMessagesTransports()) {
            if (transport.isRegistered()) {
                return transport.getPushToken();
            }
        }
        return null;
    }

    private void onFiltersLoaded(FilterAccessor accessor) {
        // The saved list holds every loaded item of each filter type, plus stored folder filters
        // of other accounts. For example, with login "a" and stored folder filters for "a" and
        // "b", b's are kept and a's are replaced by the loaded ones.
        List<PushFilterEntity> filters = new ArrayList<>();
        for (PushFilter.Type type : PushFilter.Type.values()) {
            for (PushFilterItem item : mSettings.get(type)) {
                // Items are cast to PushFilterEntity, the type the save command takes.
                filters.add((PushFilterEntity) item);
            }
        }
        for (PushFilterItem item : accessor.get(PushFilter.Type.FOLDER)) {
            // Calling equals on mLogin means an item with a null account counts as another
            // account's and is kept.
            if (!mLogin.equals(item.getAccount())) {
                filters.add((PushFilterEntity) item);
            }
        }
        addCommand(new SaveNewPushFilterItemsDbCommand(mContext, filters));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        // The command runs first; its result then decides which step, if any, is queued next.
        Object result = super.onExecuteCommand(command, selector);
        if (command instanceof LoadPushSettingsRequest) {
            // Only the load's status becomes the group's result, so a later database failure does
            // not change it.
            setResult(result);
            // On failure mSettings stays unset and no further command is added.
            if (NetworkCommand.statusOK(result)) {
                mSettings = (FilterAccessor) ((CommandStatus.OK<?>) result).getData();
                addCommand(new LoadFiltersDbCommand(mContext));
            }
        } else if (command instanceof LoadFiltersDbCommand && DatabaseCommandBase.statusOK(result)) {
            onFiltersLoaded((FilterAccessor) ((AsyncDbHandler.CommonResponse) result).getObj());
        } else if (command instanceof SaveNewPushFilterItemsDbCommand && DatabaseCommandBase.statusOK(result)) {
            addCommand(new UpdatePushFilterStatesDbCommand(mContext, mSettings));
        } else if (command instanceof UpdatePushFilterStatesDbCommand && DatabaseCommandBase.statusOK(result)) {
            // Reached only when every earlier step succeeded; marks this one login as synced.
            addCommand(new UpdateAccountSyncStatus(mContext,
                    new UpdateAccountSyncStatus.Params(Collections.singletonList(mLogin), true)));
        }
        // Each command's result is passed on unchanged.
        return result;
    }
}
