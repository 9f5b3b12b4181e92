/*
 * Chains commands: it loads mailbox profiles, sets the sync status of those accounts to false,
 * then requests a sync for the first profile's login. The group starts with only the profile
 * query, and each later command is appended from onExecuteCommand after the previous one has run.
 * The login field is set in the profile step and read in requestSync.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetMailboxProfilesCommand;
import ru.pelraro.data.cmd.database.UpdateAccountSyncStatus;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.CollectionToIdsTransformer;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RequestSyncPushFiltersCmd extends CommandGroup {

    private String login;
    
    private final Context context;

    public RequestSyncPushFiltersCmd(Context context) {
        super();
        this.context = context.getApplicationContext();
        addCommand(new GetMailboxProfilesCommand(getContext()));
    }

    private Context getContext() {
        return context;
    }

    private void onMailboxProfilesLoaded(AsyncDbHandler.CommonResponse response) {
        List profiles = response.getList();
        if (profiles != null && profiles.size() > 0) {
            // Only the first profile's login is kept, as the account name for the later sync
            // request.
            login = ((MailboxProfile) profiles.get(0)).getLogin();
            Collection ids = CollectionUtils.collect(profiles, new CollectionToIdsTransformer());
            // The status update covers the ids of every loaded profile, not just the first.
            addCommand(new UpdateAccountSyncStatus(getContext(), new UpdateAccountSyncStatus.Params(ids, false)));
        }
    }

    private void requestSync() {
        RequestSyncCommand.Params params = new RequestSyncCommand.Params(new Account(login, "com.my.mail"),
                "com.my.mailbox.offline", new Bundle());
        addCommand(new RequestSyncCommand(getContext(), params));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        // The command runs first, and its result picks the follow-up; a failed or empty profile
        // load adds nothing, so the chain ends there.
        Object result = super.onExecuteCommand(command, selector);

        if (command instanceof GetMailboxProfilesCommand) {
            if (DatabaseCommandBase.statusOK(result)) {
                onMailboxProfilesLoaded((AsyncDbHandler.CommonResponse) result);
            }
        } else if (command instanceof UpdateAccountSyncStatus) {
            // This class adds UpdateAccountSyncStatus only after a non-empty profile load, so
            // login is set. The sync is requested whatever the update returned.
            requestSync();
        }

        return result;
    }
}
