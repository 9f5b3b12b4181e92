/*
 * Builds, but does not run, the server commands for an account. Most methods take a
 * CommonDataManager from the Context, wrap their arguments in the command's Params, and pass the
 * flag from MigrateToPostUtils.isMigrateToPost11954Enabled. The command a method returns is set by
 * its body, so look there rather than at the method name. Apart from commands, logout is the only
 * method with a direct effect; it acts on the account manager. The one field kept across calls is
 * the send command factory.
 */
package ru.pelraro.data.transport;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.data.cmd.server.AttachRequestCommand;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.FolderLoginCommandImpl;
import ru.pelraro.data.cmd.server.FolderStatusCommand;
import ru.pelraro.data.cmd.server.GetSearchSuggestionsCommand;
import ru.pelraro.data.cmd.server.InitRequestCommand;
import ru.pelraro.data.cmd.server.LoadFoldersCommand;
import ru.pelraro.data.cmd.server.MailMessageRequestCommand;
import ru.pelraro.data.cmd.server.MailboxSearchCommand;
import ru.pelraro.data.cmd.server.MarkNoSpamMessagesCommand;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.cmd.server.RemoveAllMessageCommand;
import ru.pelraro.data.cmd.server.RemoveMessagesCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.cmd.server.RequestSyncPushFiltersCmd;
import ru.pelraro.data.cmd.server.SmartMessagesStatusCommand;
import ru.pelraro.data.cmd.server.TornadoMoveMessage;
import ru.pelraro.data.cmd.server.UnsubscribeMessagesCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.transport.send.HttpSendCommandFactory;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MarkMailsCmd;
import ru.pelraro.logic.cmd.MarkNoSpamRequest;
import ru.pelraro.logic.cmd.SyncFoldersWithMoveFlagCommand;
import ru.pelraro.logic.cmd.SyncMarkSpamRequest;
import ru.pelraro.logic.cmd.SyncMovedThreadsCmd;
import ru.pelraro.logic.cmd.SyncUnsubscribeMessageRequest;
import ru.pelraro.logic.cmd.sync.SyncPendingActionsCommandGroup;
import ru.pelraro.logic.cmd.sync.threads.SyncMarkedThreadsCmd;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.Limits;
import ru.pelraro.util.config.MigrateToPostUtils;

/**
 * Builds the mail server (HTTP API) commands for an account. Subclasses decide only how the
 * account is logged out; LegacyHttpTransport and TornadoHttpTransport are chosen by
 * HttpTransportComposite. Member names follow Transport (see the notes there on which name builds
 * which command).
 */
public abstract class HttpTransport implements Transport {

    /**
     * Paired with the login to build the Account that createSyncCommand hands to the sync request.
     */
    private static final String ACCOUNT_TYPE = "com.my.mail";
    /**
     * The content authority that the sync request asks the framework to run for that Account.
     */
    private static final String CONTENT_AUTHORITY = "com.my.mailbox.content";

    /**
     * One factory per transport, reused by every createSendCommand call.
     */
    private final HttpSendCommandFactory sendCommandFactory = new HttpSendCommandFactory();

    /**
     * Server message ids are opaque strings, so any non-empty id is accepted.
     */
    @Override
    public boolean isValidLogin(String login) {
        // TextUtils.isEmpty is true for both null and "", so null is rejected too.
        return !TextUtils.isEmpty(login);
    }

    /**
     * Drops the account's stored password, so the next request has to sign in again.
     */
    @Override
    public boolean logout(Context context, Account account) {
        // Returns true whenever clearPassword returns; an exception from it propagates instead.
        Authenticator.getAccountManagerWrapper(context).clearPassword(account);
        return true;
    }

    @Override
    public Command createSmartStatusCommand(Context context, LoadMailsParams params, RequestInitiator initiator) {
        // Builds the same Params and flags as createLoadMailsCommand; the two methods differ only
        // in the command class they return.
        CommonDataManager dataManager = CommonDataManager.from(context);
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        BatchSmartStatusCommand.Params commandParams = createStatusParams(context, params, initiator, dataManager);
        // The mailbox-enabled flag is looked up for the login that the built Params carry, not for
        // the raw LoadMailsParams.
        return new SmartMessagesStatusCommand(context, commandParams, MigrateToPostUtils.isMigrateToPost11954Enabled(context),
                configuration.getColoredTagsConfig().isEnabled(), configuration.getSubscriptionsPromoSheetConfig().isEnabled(),
                dataManager.getFoldersManager(), dataManager.isMailboxEnabled(commandParams.getLogin()), new FolderMatcherImpl(context));
    }

    @Override
    public Command createLoadMailsCommand(Context context, LoadMailsParams params, RequestInitiator initiator) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        BatchSmartStatusCommand.Params commandParams = createStatusParams(context, params, initiator, dataManager);
        return new MessagesStatusCommand(context, commandParams, MigrateToPostUtils.isMigrateToPost11954Enabled(context),
                configuration.getColoredTagsConfig().isEnabled(), configuration.getSubscriptionsPromoSheetConfig().isEnabled(),
                dataManager.getFoldersManager(), dataManager.isMailboxEnabled(commandParams.getLogin()), new FolderMatcherImpl(context));
    }

    private static BatchSmartStatusCommand.Params createStatusParams(Context context, LoadMailsParams params,
                                                                     RequestInitiator initiator, CommonDataManager dataManager) {
        // The container id must be a Long; any other type throws ClassCastException. Offset and
        // limit give the page of that one folder.
        BatchSmartStatusCommand.Params.Folder folder = new BatchSmartStatusCommand.Params.Folder(
                (Long) params.getContainerId(), params.getOffset(), params.getLimit());
        // The request covers exactly one folder. The snippet limit comes from Limits and the user
        // agent from the data manager.
        return new BatchSmartStatusCommand.Params(params, dataManager, Collections.singletonList(folder),
                Limits.from(context).getSnippetLimit(), initiator, dataManager.getUserAgent());
    }

    /**
     * Mark no-spam: the server moves the messages out of spam.
     */
    @Override
    public Command createMarkMessagesCommand(Context context, MailboxContext profile, String[] ids) {
        return new MarkNoSpamMessagesCommand(context,
                new MarkNoSpamMessagesCommand.Params(profile, CommonDataManager.from(context), ids),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    /**
     * Mark spam: the messages are moved to the given spam folder.
     */
    @Override
    public Command createMoveMessagesCommand(Context context, MailboxContext profile, long folderId, String[] ids) {
        // The given ids move to folderId, which may be any folder, not only spam.
        return new TornadoMoveMessage(context,
                new TornadoMoveMessage.Params(profile, CommonDataManager.from(context), folderId, ids),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    /**
     * A destination id of -1 means delete; any other id moves the messages there.
     */
    @Override
    public Command createFolderActionCommand(Context context, MailboxContext profile, MailBoxFolder folder, String[] messageIds) {
        // getId() must not be null or longValue() throws. For example, id -1 goes to
        // RemoveMessagesCommand, while id 5 builds a TornadoMoveMessage to folder 5.
        if (folder.getId().longValue() == -1) {
            return createDeleteMessagesCommand(context, profile, messageIds);
        }
        return createMoveMessagesCommand(context, profile, folder.getId(), messageIds);
    }

    @Override
    public Command createDeleteMessagesCommand(Context context, MailboxContext profile, String[] ids) {
        return new RemoveMessagesCommand(context,
                new RemoveMessagesCommand.Params(profile, CommonDataManager.from(context), ids),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    /**
     * Unsubscribes from the mailings the given messages came with.
     */
    @Override
    public Command createUnsubscribeRequestCommand(Context context, MailboxContext profile, String[] ids) {
        return new UnsubscribeMessagesCommand(context,
                new UnsubscribeMessagesCommand.Params(profile, CommonDataManager.from(context), ids),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    @Override
    public Command<?, ?> createLoadAttachCmd(Context context, MailboxContext profile, String messageId, String attachKey,
                                             AttachInformation attachInfo, ProgressListener<AttachRequest.ProgressData> progressListener) {
        // Callers hand the sender in the first string and the message id in the second.
        AttachRequestCommand.Params params = new AttachRequestCommand.Params(profile, CommonDataManager.from(context),
                attachKey, messageId, attachInfo);
        // The configuration's unified-attach-download flag is passed into the composite command,
        // which decides from it how to download.
        return new AttachRequestCompositeCommand(context, params, progressListener,
                ConfigurationRepository.from(context).getConfiguration().isUnifiedAttachDownloadEnabled());
    }

    @Override
    public CommandGroup createSendCommand(Context context, MailboxContext profile, SendMessageParams params,
                                          ProgressListener<ru.pelraro.logic.cmd.attachments.ProgressData> progressListener) {
        // The whole send, including attachment progress, is built by the shared factory.
        return sendCommandFactory.createCommandGroup(context, profile, params, progressListener);
    }

    /**
     * The local changes to send, in the order the sync (SyncMailItemsCommand) lists them: pending
     * actions, thread moves and marks, read marks, spam, no-spam, unsubscribes and folder moves.
     */
    @Override
    public List createSyncChangesCommands(Context context, MailboxContext profile, boolean isAsync) {
        // Arrays.asList over a fixed array gives a fixed-size list of eight commands, so callers
        // cannot add or remove commands. Every command gets the same profile, and all but the
        // first three also get isAsync.
        return Arrays.asList(new Command[]{
                new SyncPendingActionsCommandGroup(context, profile),
                new SyncMovedThreadsCmd(context, profile),
                new SyncMarkedThreadsCmd(context, profile),
                new MarkMailsCmd(context, profile, isAsync),
                new SyncMarkSpamRequest(context, profile, isAsync),
                new MarkNoSpamRequest(context, profile, isAsync),
                new SyncUnsubscribeMessageRequest(context, profile, isAsync),
                new SyncFoldersWithMoveFlagCommand(context, profile, isAsync)});
    }

    /**
     * Loads the content of one message.
     */
    @Override
    public Command createLoadFolderCommand(Context context, MailboxContext profile, String messageId, RequestInitiator requestInitiator) {
        // The message id and a fixed true go into the Params together with the profile.
        return new MailMessageRequestCommand(context,
                new MailMessageRequestCommand.Params(profile, CommonDataManager.from(context), messageId, true),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    @Override
    public Command createFolderStateCommand(Context context, String profileName, FolderState folderState) {
        // Only a profile name is given here, so the AccountInfo is built from it and the data
        // manager rather than from a MailboxContext.
        return new FolderStatusCommand(context,
                new FolderStatusCommand.Params(new AccountInfo(profileName, CommonDataManager.from(context)), folderState),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    @Override
    public LoadPreviewCommand createPreviewCommand(Context context, MailboxContext profile, ImageParameters imageParameters, OutputStream outputStream) {
        // The avatar load period override from settings is cast to int before it reaches the
        // command.
        return new LoadPreviewCommand(outputStream, context, createPreviewParams(context, profile, imageParameters),
                (int) BaseSettingsActivity.getAvatarLoadPeriodOverrideSeconds(context), MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    @Override
    public LoadPreviewCommand createPreviewStreamCommand(Context context, MailboxContext profile, ImageParameters imageParameters, OutputStream outputStream) {
        // The stream variant returns exactly the command createPreviewCommand builds.
        return createPreviewCommand(context, profile, imageParameters, outputStream);
    }

    private static LoadPreviewCommand.Params createPreviewParams(Context context, MailboxContext profile, ImageParameters imageParameters) {
        // Only the image URL, account info and folder state come from the inputs; the second and
        // third arguments are fixed at null and 0L.
        return new LoadPreviewCommand.Params(imageParameters.getUrl(), null, 0L,
                MailboxContextUtil.getAccountInfo(profile, CommonDataManager.from(context)), MailboxContextUtil.getFolderState(profile));
    }

    /**
     * Clears the folder: removes all its messages on the server.
     */
    @Override
    public Command createLoadMessageCommand(Context context, MailboxContext profile, long folderId) {
        // folderFromId sets the target folder on the Params before the command is built.
        return new RemoveAllMessageCommand(context,
                new RemoveAllMessageCommand.Params(profile, CommonDataManager.from(context)).folderFromId(folderId),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    @Override
    public Command createFolderLoginCommand(Context context, MailboxContext profile, FolderLogin folderLogin) {
        return new FolderLoginCommandImpl(context,
                new FolderLoginCommandImpl.Params(profile, CommonDataManager.from(context), folderLogin),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    @Override
    public Command createInitCommand(Context context, MailboxContext profile) {
        // Takes account info and folder state derived from the profile instead of the profile
        // itself.
        return new InitRequestCommand(context,
                new InitRequestCommand.Params(MailboxContextUtil.getAccountInfo(profile, CommonDataManager.from(context)),
                        MailboxContextUtil.getFolderState(profile)),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    /**
     * from is the item offset of the page and to the page size.
     */
    @Override
    public Command createSearchCommand(Context context, MailboxContext profile, int from, int to, int champId, int position, MailboxSearch search) {
        // Only from, to and the search go into the Params with the profile.
        return new MailboxSearchCommand(context,
                new MailboxSearchCommand.Params(profile, CommonDataManager.from(context), from, to, search),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    /**
     * Asks the sync framework to run the content sync for this account.
     */
    @Override
    public Command createSyncCommand(Context context, MailboxContext profile) {
        // The Account is keyed by the profile's login and ACCOUNT_TYPE. The empty Bundle means the
        // sync request carries no extras.
        Account account = new Account(MailboxContextUtil.getLogin(profile), ACCOUNT_TYPE);
        return new RequestSyncCommand(context, new RequestSyncCommand.Params(account, CONTENT_AUTHORITY, new Bundle()));
    }

    @Override
    public GetSearchSuggestionsCmd createSearchSuggestionsCommand(Context context, MailboxContext profile, String query) {
        GetSearchSuggestionsCommand command = new GetSearchSuggestionsCommand(context,
                new GetSearchSuggestionsCommand.Params(profile, CommonDataManager.from(context), query),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
        // The server command is wrapped in GetSearchSuggestionsCmd, which also receives the
        // profile.
        return new GetSearchSuggestionsCmd(context, profile, command);
    }

    /**
     * Run once an account is synced: requests the push filter sync.
     */
    @Override
    public Command createEmptyFolderCommand(Context applicationContext, MailboxContext profile) {
        // Only the Context goes to the command; the profile is not passed on.
        return new RequestSyncPushFiltersCmd(applicationContext);
    }

    /**
     * Loads the folder list.
     */
    @Override
    public Command createCleanupCommand(Context context, MailboxContext profile) {
        // LoadFoldersCommand takes the profile and data manager directly, with no Params object.
        return new LoadFoldersCommand(context, profile, CommonDataManager.from(context),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }
}
