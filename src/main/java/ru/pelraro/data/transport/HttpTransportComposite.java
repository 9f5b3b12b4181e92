/*
 * Implements Transport by handing every operation to one of two backends: a legacy HTTP transport
 * or a Tornado HTTP transport. Each backend is created on first use and then reused by this
 * instance. Most operations always go to the same backend. Only two are decided at call time:
 * building a logout command follows whether OAuth is enabled, and loading mails follows a
 * per-profile meta-thread check. The nested strategy enum picks a backend from configuration and
 * returns it as an HttpTransport, reaching the private getters through the static resolve helpers.
 */
package ru.pelraro.data.transport;

import android.accounts.Account;
import android.content.Context;
import android.preference.PreferenceManager;

import java.io.OutputStream;
import java.util.List;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class HttpTransportComposite implements Transport {

    /**
     * Both fields stay null until an operation first needs that backend. They are filled only
     * through their getters, so later calls share one instance of each.
     */
    private LegacyHttpTransport legacyTransport;
    private TornadoHttpTransport tornadoTransport;

    /**
     * Creates the legacy backend on the first call and returns that same object on every later
     * call.
     */
    private LegacyHttpTransport getLegacyTransport() {
        if (legacyTransport == null) {
            legacyTransport = new LegacyHttpTransport();
        }
        return legacyTransport;
    }

    /**
     * Same lazy pattern as the legacy getter, so a composite that never routes to Tornado never
     * constructs it.
     */
    private TornadoHttpTransport getTornadoTransport() {
        if (tornadoTransport == null) {
            tornadoTransport = new TornadoHttpTransport();
        }
        return tornadoTransport;
    }

    @Override
    public boolean isValidLogin(String login) {
        // Login validation always goes to the legacy backend, whatever the OAuth or preference
        // settings.
        return getLegacyTransport().isValidLogin(login);
    }

    @Override
    public Command createLogoutCommand(Context context, MailboxProfile profile) {
        // OAuth is checked at call time: with OAuth enabled the Tornado backend builds the
        // command, otherwise the legacy one does.
        return ResolveTransportStrategy.OAUTH
                .resolve(context, this).createLogoutCommand(context, profile);
    }

    @Override
    public boolean logout(Context context, Account account) {
        // Unlike createLogoutCommand, account logout always uses the legacy backend and does not
        // look at the OAuth setting.
        return getLegacyTransport().logout(context, account);
    }

    @Override
    public Command createDeleteMessagesCommand(Context context, MailboxContext mailbox,
                                               String[] ids) {
        return getLegacyTransport().createDeleteMessagesCommand(context, mailbox, ids);
    }

    @Override
    public CommandGroup createSendCommand(Context context, MailboxContext mailbox,
                                          SendMessageParams params, ProgressListener listener) {
        return getTornadoTransport().createSendCommand(context, mailbox, params, listener);
    }

    @Override
    public Command createLoadAttachCmd(Context context, MailboxContext mailbox,
                                       String messageId, String attachId,
                                       AttachInformation info, ProgressListener progressListener) {
        return getLegacyTransport()
                .createLoadAttachCmd(context, mailbox, messageId, attachId, info, progressListener);
    }

    @Override
    public List<Command<?, ?>> createSyncChangesCommands(Context context, MailboxContext mailbox,
                                                         boolean sendImages) {
        return getLegacyTransport().createSyncChangesCommands(context, mailbox, sendImages);
    }

    @Override
    public Command createLoadFolderCommand(Context context, MailboxContext mailbox,
                                           String folderName, RequestInitiator requestInitiator) {
        return getLegacyTransport().createLoadFolderCommand(context, mailbox,
                folderName, requestInitiator);
    }

    @Override
    public Command createFolderStateCommand(Context context, String login, FolderState params) {
        return getTornadoTransport().createFolderStateCommand(context, login, params);
    }

    @Override
    public Command createEmptyFolderCommand(Context context, MailboxContext mailbox) {
        return getTornadoTransport().createEmptyFolderCommand(context, mailbox);
    }

    @Override
    public Command createCleanupCommand(Context context, MailboxContext mailbox) {
        return getTornadoTransport().createCleanupCommand(context, mailbox);
    }

    @Override
    public LoadPreviewCommand createPreviewStreamCommand(Context context, MailboxContext mailbox,
                                                         ImageParameters parameters,
                                                         OutputStream outputStream) {
        // The streaming preview goes through the legacy backend, while createPreviewCommand below
        // uses Tornado with the same arguments.
        return getLegacyTransport()
                .createPreviewStreamCommand(context, mailbox, parameters, outputStream);
    }

    @Override
    public LoadPreviewCommand createPreviewCommand(Context context, MailboxContext mailbox,
                                                   ImageParameters parameters,
                                                   OutputStream outputStream) {
        return getTornadoTransport().createPreviewCommand(context, mailbox, parameters, outputStream);
    }

    @Override
    public Command createLoadMailsCommand(Context context, LoadMailsParams params,
                                          RequestInitiator initiator) {
        // If the profile of the mailbox in params supports meta-threads, the Tornado smart
        // messages status command replaces a plain load; otherwise the legacy load command is
        // used. params and its mailbox context are dereferenced here, so neither may be null.
        if (ThreadPreferenceActivity.isMetaThreadAvailable(context, params.getMailboxContext().getProfile())) {
            return getTornadoTransport().createSmartMessagesStatusCommand(context, params, initiator);
        }
        return getLegacyTransport().createLoadMailsCommand(context, params, initiator);
    }

    @Override
    public Command createSmartStatusCommand(Context context, LoadMailsParams params,
                                            RequestInitiator requestInitiator) {
        return getTornadoTransport().createSmartStatusCommand(context, params, requestInitiator);
    }

    @Override
    public Command createLoadMessageCommand(Context context, MailboxContext mailbox, long id) {
        return getTornadoTransport().createLoadMessageCommand(context, mailbox, id);
    }

    @Override
    public Command createFolderLoginCommand(Context context, MailboxContext mailbox,
                                            FolderLogin params) {
        return getTornadoTransport().createFolderLoginCommand(context, mailbox, params);
    }

    @Override
    public Command createSearchCommand(Context context, MailboxContext mailbox, int folderId,
                                       int threadLimit, int filterFlags, int pageSize,
                                       MailboxSearch search) {
        return getTornadoTransport().createSearchCommand(context, mailbox, folderId,
                threadLimit, filterFlags, pageSize, search);
    }

    @Override
    public GetSearchSuggestionsCmd createSearchSuggestionsCommand(Context context,
                                                                  MailboxContext mailbox,
                                                                  String text) {
        return getTornadoTransport().createSearchSuggestionsCommand(context, mailbox, text);
    }

    @Override
    public Command createFolderActionCommand(Context context, MailboxContext mailbox,
                                             MailBoxFolder folder, String[] ids) {
        return getTornadoTransport().createFolderActionCommand(context, mailbox, folder, ids);
    }

    @Override
    public Command createMoveMessagesCommand(Context context, MailboxContext mailbox, long folderId,
                                             String[] ids) {
        return getTornadoTransport().createMoveMessagesCommand(context, mailbox, folderId, ids);
    }

    @Override
    public Command createInitCommand(Context context, MailboxContext mailbox) {
        return getTornadoTransport().createInitCommand(context, mailbox);
    }

    @Override
    public Command createMarkMessagesCommand(Context context, MailboxContext mailbox, String[] ids) {
        return getTornadoTransport().createMarkMessagesCommand(context, mailbox, ids);
    }

    @Override
    public Command createUnsubscribeRequestCommand(Context context, MailboxContext mailbox, String[] ids) {
        return getLegacyTransport().createUnsubscribeRequestCommand(context, mailbox, ids);
    }

    @Override
    public Command createSyncCommand(Context context, MailboxContext mailboxContext) {
        return getTornadoTransport().createSyncCommand(context, mailboxContext);
    }

    /**
     * Each constant picks a backend when resolve is called, using the caches held by the given
     * composite, so resolving never creates an extra transport per call.
     */
    public enum ResolveTransportStrategy {
        OAUTH {
            @Override
            public HttpTransport resolve(Context context, HttpTransportComposite composite) {
                return AuthenticatorConfig.getInstance().isOAuthEnabled() ? resolveTornado(composite) : resolveLegacy(composite);
            }
        },
        DEFAULT {
            @Override
            public HttpTransport resolve(Context context, HttpTransportComposite composite) {
                // isTornadoTransportForced also returns true when OAuth is enabled. DEFAULT
                // therefore picks Tornado in every case where OAUTH does, plus when the preference
                // is set.
                return isTornadoTransportForced(context) ? resolveTornado(composite) : resolveLegacy(composite);
            }
        };

        public static boolean isTornadoTransportForced(Context context) {
            // True if the default shared preference force_new_send_api is set (false when absent)
            // or OAuth is enabled. It is read on every call, so a changed setting applies at the
            // next resolution.
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("force_new_send_api", false) || AuthenticatorConfig.getInstance().isOAuthEnabled();
        }

        public abstract HttpTransport resolve(Context context, HttpTransportComposite composite);
    }

    /**
     * These static helpers give the enum constants access to the private lazy getters of the
     * composite they were given.
     */
    static LegacyHttpTransport resolveLegacy(HttpTransportComposite composite) {
        return composite.getLegacyTransport();
    }

    static TornadoHttpTransport resolveTornado(HttpTransportComposite composite) {
        return composite.getTornadoTransport();
    }
}
