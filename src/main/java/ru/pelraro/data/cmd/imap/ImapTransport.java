/*
 * Implements Transport for IMAP accounts by mapping each requested operation to an IMAP command
 * group, a shared request, or a placeholder. Most IMAP groups take the same three leading inputs:
 * the context, the activation-state provider from CommonDataManager, and the configuration's
 * isImapOnly flag. Operations without an IMAP form return UnsupportedRequestCommand, and several
 * factories throw RuntimeException, so they must not be requested for IMAP. Folder-state and
 * empty-folder commands go to an HTTP transport when push subscription is enabled. logout uses
 * ImapSessionCacheController to drop the live session before running a fresh group for the
 * account.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.UnsupportedRequestCommand;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MarkNoSpamRequest;
import ru.pelraro.logic.cmd.MarkSpamRequest;
import ru.pelraro.logic.cmd.SyncFoldersWithMoveFlagCommand;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.utils.Locator;

public class ImapTransport implements Transport {
    /**
     * Created once per transport and reused for every send request.
     */
    private final ImapSendCommandBuilder sendCommandBuilder;

    public ImapTransport() {
        sendCommandBuilder = new ImapSendCommandBuilder();
    }

    @Override
    public Command createSmartStatusCommand(Context context, LoadMailsParams params, RequestInitiator initiator) {
        // Operations without an IMAP equivalent return an UnsupportedRequestCommand instead of
        // throwing, unlike the throwing factories further down.
        return new UnsupportedRequestCommand();
    }

    @Override
    public Command createMarkMessagesCommand(Context context, MailboxContext mailboxContext, String[] ids) {
        // Marking messages is served by the no-spam marking group for the given ids.
        return new ImapMarkMessagesNoSpamCommandGroup(context, CommonDataManager.from(context).getImapActivationStateProvider(),
            ConfigurationRepository.from(context).getConfiguration().isImapOnly(), mailboxContext, ids);
    }

    @Override
    public Command createLogoutCommand(Context context, MailboxProfile profile) {
        return new UnsupportedRequestCommand();
    }

    @Override
    public Command createLoadAttachCmd(Context context, MailboxContext mailboxContext, String messageId, String partId, AttachInformation info, ProgressListener listener) {
        return new ImapLoadAttachCommandGroup(context, CommonDataManager.from(context).getImapActivationStateProvider(),
            ConfigurationRepository.from(context).getConfiguration().isImapOnly(), mailboxContext, messageId, partId, (Attach) info, listener);
    }

    @Override
    public CommandGroup createSendCommand(Context context, MailboxContext mailboxContext, SendMessageParams params, ProgressListener listener) {
        return sendCommandBuilder.buildCommandGroup(context, mailboxContext, params, listener);
    }

    @Override
    public List createSyncChangesCommands(Context context, MailboxContext dataContext, boolean fullSync) {
        // Returned in this order: IMAP flag changes first, then the spam, no-spam and folder-sync
        // requests, which are the only ones that receive fullSync.
        return Arrays.asList(
            new Command[]{
                new ImapMarkMailsCommandGroup(
                    context, CommonDataManager.from(context).getImapActivationStateProvider(),
                    ConfigurationRepository.from(context).getConfiguration().isImapOnly(),
                    dataContext),
                new MarkSpamRequest(context, dataContext, fullSync),
                new MarkNoSpamRequest(context, dataContext, fullSync),
                new SyncFoldersWithMoveFlagCommand(context, dataContext, fullSync)});
    }

    @Override
    public Command createLoadFolderCommand(Context context, MailboxContext dataContext, String messageId, RequestInitiator initiator) {
        // For this transport this factory fetches a single message's content by id.
        return new ImapGetMessageContentCommandGroup(context, dataContext, messageId);
    }

    @Override
    public Command createFolderStateCommand(Context context, String str, FolderState folderState) {
        // With push subscription enabled, folder state is handled by a newly created HTTP
        // transport; otherwise IMAP has no such command.
        if (ConfigurationRepository.from(context).getConfiguration().isImapPushSubscriptionEnabled()) {
            return MailboxProfileExtKt.createTransport(MailboxProfile.TransportType.HTTP).createFolderStateCommand(context, str, folderState);
        }
        return new UnsupportedRequestCommand();
    }

    @Override
    public LoadPreviewCommand createPreviewCommand(Context context, MailboxContext dataContext, ImageParameters imageParameters, OutputStream outputStream) {
        // Builds the same preview command as createPreviewStreamCommand, taking the account info
        // and folder state from this mailbox context.
        return new LoadPreviewCommandWithoutCookie(outputStream, context, new LoadPreviewCommand.Params(imageParameters.getUrl(), null, 0L, MailboxContextUtil.getAccountInfo(dataContext, CommonDataManager.from(context)), MailboxContextUtil.getFolderState(dataContext)), (int) BaseSettingsActivity.getAvatarLoadPeriodOverrideSeconds(context), MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }

    @Override
    public Command createLoadMessageCommand(Context context, MailboxContext mailboxContext, long folderId) {
        // For this transport this factory returns the clear-folder group for the given folder id.
        return new ImapClearFolderCommandGroup(context, CommonDataManager.from(context).getImapActivationStateProvider(),
            ConfigurationRepository.from(context).getConfiguration().isImapOnly(), mailboxContext, folderId);
    }

    @Override
    public Command createFolderLoginCommand(Context context, MailboxContext dataContext, FolderLogin login) {
        return new UnsupportedRequestCommand();
    }

    @Override
    public Command createInitCommand(Context context, MailboxContext mailboxContext) {
        // Throws instead of returning a placeholder, so a caller reaching this for an IMAP account
        // fails at once.
        throw new RuntimeException("Not supported for IMAP");
    }

    @Override
    public Command createMoveMessagesCommand(Context context, MailboxContext mailboxContext, long folderId, String[] ids) {
        // Moving is served by the spam-marking group for the given ids.
        return new ImapMarkMessagesSpamCommandGroup(context, CommonDataManager.from(context).getImapActivationStateProvider(),
            ConfigurationRepository.from(context).getConfiguration().isImapOnly(), mailboxContext, ids);
    }

    @Override
    public Command createSearchCommand(Context context, MailboxContext mailboxContext, int offset, int itemsPerRequest, int itemsPerPage, int limit, MailboxSearch search) {
        // Uses integer division by 100. Offset 0 with 20 items per page gives (0 + 20 + 100) / 100
        // = 1, and offset 180 gives (180 + 20 + 100) / 100 = 3. itemsPerRequest becomes the
        // group's page size.
        int startPage = (offset + itemsPerPage + 100) / 100;
        return new ImapSearchCommandGroup(context, CommonDataManager.from(context).getImapActivationStateProvider(),
            ConfigurationRepository.from(context).getConfiguration().isImapOnly(), mailboxContext, startPage, itemsPerRequest, search);
    }

    @Override
    public Command createDeleteMessagesCommand(Context context, MailboxContext mailboxContext, String[] ids) {
        throw new RuntimeException("Not supported for IMAP");
    }

    @Override
    public boolean logout(Context context, final Account account) {
        final RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        // The stored password is cleared before the session is dropped and before the new group
        // runs.
        Authenticator.getAccountManagerWrapper(context).setPassword(account, null);
        ImapSessionCacheController cacheController = (ImapSessionCacheController) arbiter.getCacheController(ImapSessionCacheController.class);
        // The arbiter may have no IMAP cache controller registered, in which case there is no
        // session to drop.
        if (cacheController != null) {
            cacheController.forceLogout();
        }

        // The group is built and executed later on the main thread; logout returns true without
        // waiting for it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = MailboxProfile.CONTENT_URI;
                MailboxProfile profile = new MailboxProfile(account.name);
                // The profile is built from the account name alone, so the group's login and
                // folder state come from that bare profile.
                BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
                ImapCommandGroup imapCommandGroup = new ImapCommandGroup(
                    context, CommonDataManager.from(context).getImapActivationStateProvider(),
                    ConfigurationRepository.from(context).getConfiguration().isImapOnly(),
                    MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
                imapCommandGroup.execute(arbiter);
            }
        });
        return true;
    }

    @Override
    public Command createLoadMailsCommand(Context context, LoadMailsParams mailsParams, RequestInitiator initiator) {
        return new ImapMessagesStatusCommand(context, mailsParams, initiator);
    }

    @Override
    public Command createSyncCommand(Context context, MailboxContext mailboxContext) {
        return new UnsupportedRequestCommand();
    }

    @Override
    public GetSearchSuggestionsCmd createSearchSuggestionsCommand(Context context, MailboxContext mailboxContext, String search) {
        throw new RuntimeException("Not supported for IMAP");
    }

    @Override
    public Command createFolderActionCommand(Context context, MailboxContext mailboxContext, MailBoxFolder destFolder, String[] ids) {
        // A destination id of -1 selects deletion; any other id moves the messages into
        // destFolder.
        return (destFolder.getId().longValue() != -1)
                ? new ImapMoveMessageCommandGroup(
                    context, CommonDataManager.from(context).getImapActivationStateProvider(),
                    ConfigurationRepository.from(context).getConfiguration().isImapOnly(), mailboxContext, destFolder, ids)
                : new ImapDeleteMessagesCommandGroup(
                    context,
                    CommonDataManager.from(context).getImapActivationStateProvider(),
                    ConfigurationRepository.from(context).getConfiguration().isImapOnly(), mailboxContext, ids);
    }

    @Override
    public boolean isValidLogin(String value) {
        // A value counts as valid only if it parses as a message id of the timestamp/uid/folder
        // form.
        return new ImapValuesConverter().isValidMessageId(value);
    }

    @Override
    public Command createEmptyFolderCommand(Context context, MailboxContext mailboxContext) {
        if (ConfigurationRepository.from(context).getConfiguration().isImapPushSubscriptionEnabled()) {
            // Same delegation rule as createFolderStateCommand.
            return MailboxProfileExtKt.createTransport(MailboxProfile.TransportType.HTTP).createEmptyFolderCommand(context, mailboxContext);
        }
        return new UnsupportedRequestCommand();
    }

    @Override
    public Command createCleanupCommand(Context context, MailboxContext mailboxContext) {
        // Cleanup for this transport reloads folders through ImapLoadFoldersCommandGroup.
        return new ImapLoadFoldersCommandGroup(context, mailboxContext);
    }

    @Override
    public LoadPreviewCommand createPreviewStreamCommand(Context context, MailboxContext mailboxContext, ImageParameters imageParameters, OutputStream outputStream) {
        // Built the same way as createPreviewCommand. It takes the URL from the image parameters,
        // null and 0L as the next two arguments, the account info, the folder state, the avatar
        // reload period override and the migrate-to-post setting.
        return new LoadPreviewCommandWithoutCookie(outputStream, context, new LoadPreviewCommand.Params(imageParameters.getUrl(), null, 0L, MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)), MailboxContextUtil.getFolderState(mailboxContext)), (int) BaseSettingsActivity.getAvatarLoadPeriodOverrideSeconds(context), MigrateToPostUtils.isMigrateToPost11954Enabled(context));
    }
}
