/*
 * Builds server commands for an HTTP transport: a logout command carrying a stored account token,
 * and a status command for one page of one folder. Each method reads its inputs from the context
 * at call time and returns a new command without running it. The inputs are the account manager,
 * data manager, configuration, limits and feature switches.
 */
package ru.pelraro.data.transport;

import android.accounts.Account;
import android.content.Context;

import java.util.Collections;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SmartMessagesStatusCommand;
import ru.pelraro.data.cmd.server.TornadoLogoutRequestCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.Limits;
import ru.pelraro.util.config.MigrateToPostUtils;

public class TornadoHttpTransport extends HttpTransport {

    @Override
    public Command createLogoutCommand(Context context, MailboxProfile profile) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        // The account is rebuilt from the profile login and the fixed account type string, and the
        // token stored under the given token type is read from it.
        String authToken = accountManager.peekAuthToken(new Account(profile.getLogin(), "com.my.mail"),
                "ru.pelraro.oauth2.refresh");
        TornadoLogoutRequestCommand.Params params = new TornadoLogoutRequestCommand.Params(authToken);
        // The feature switch is read when the command is built, so a later change does not affect
        // a command already created.
        return new TornadoLogoutRequestCommand(context, params, MigrateToPostUtils.isMigrateToPost12146Enabled(context));
    }

    public Command createSmartMessagesStatusCommand(Context context, LoadMailsParams params, RequestInitiator initiator) {
        // The container id is cast to Long, so a container id of any other type throws
        // ClassCastException here; offset and limit pass through unchanged.
        BatchSmartStatusCommand.Params.Folder folder = new BatchSmartStatusCommand.Params.Folder(
                (Long) params.getContainerId(), params.getOffset(), params.getLimit());
        CommonDataManager dataManager = CommonDataManager.from(context);
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        // Only this one folder is sent, wrapped in an immutable single-element list.
        BatchSmartStatusCommand.Params commandParams = new BatchSmartStatusCommand.Params(
                params, dataManager, Collections.singletonList(folder), Limits.from(context).getSnippetLimit(), initiator, dataManager.getUserAgent());

        // The colored-tags and subscriptions-promo flags come from the configuration fetched
        // above, and the mailbox-enabled check uses the login held in the command params.
        return new SmartMessagesStatusCommand(context, commandParams, MigrateToPostUtils.isMigrateToPost11954Enabled(context),
                configuration.getColoredTagsConfig().isEnabled(), configuration.getSubscriptionsPromoSheetConfig().isEnabled(),
                dataManager.getFoldersManager(), dataManager.isMailboxEnabled(commandParams.getLogin()), new FolderMatcherImpl(context));
    }
}
