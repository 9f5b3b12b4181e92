/*
 * Declares the command factories a mail transport supplies: callers ask for a command object for
 * each mail operation and run it themselves. The operations are loading, sending, moving,
 * deleting, searching, syncing and logout. An implementation must supply every abstract method.
 * The default methods are alternate entry points that delegate to those abstract ones, so an
 * implementation need not override them. Two members, logout and isValidLogin, return plain
 * booleans instead of commands.
 */
package ru.pelraro.data.transport;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.OutputStream;
import java.util.List;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.UnsupportedRequestCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.FolderState;

public interface Transport {
    Command createSmartStatusCommand(Context context, LoadMailsParams params, RequestInitiator initiator);
    Command createMarkMessagesCommand(Context context, MailboxContext profile, String[] ids);
    Command createLogoutCommand(Context context, MailboxProfile profile);
    /**
     * The returned command has both type parameters left as wildcards. The listener is typed to
     * AttachRequest.ProgressData, which is a different type from the ProgressData used by
     * createSendCommand.
     */
    Command<?,?> createLoadAttachCmd(Context context, MailboxContext profile, String messageId, String attachKey, AttachInformation attachInfo, ProgressListener<AttachRequest.ProgressData> progressListener);
    /**
     * Sending returns a command group rather than a single command; context, profile and params
     * are marked non-null, and the progress listener may be null.
     */
    CommandGroup createSendCommand(@NonNull Context context, @NonNull MailboxContext profile, @NonNull SendMessageParams params, @Nullable ProgressListener<ProgressData> progressListener);
    /**
     * Returns a raw List, so the element type is not checked at compile time; isAsync is passed
     * through to the implementation.
     */
    List createSyncChangesCommands(Context context, MailboxContext profile, boolean isAsync);
    Command createLoadFolderCommand(Context context, MailboxContext profile, String param, RequestInitiator requestInitiator);
    Command createFolderStateCommand(Context context, String profileName, FolderState folderState);
    /**
     * Takes the same arguments as createPreviewStreamCommand below; the caller supplies the
     * OutputStream handed to the command.
     */
    LoadPreviewCommand createPreviewCommand(Context context, MailboxContext profile, ImageParameters imageParameters, OutputStream outputStream);
    Command createLoadMessageCommand(Context context, MailboxContext profile, long messageId);
    Command createFolderLoginCommand(Context context, MailboxContext profile, FolderLogin folderLogin);
    Command createInitCommand(Context context, MailboxContext profile);
    Command createMoveMessagesCommand(Context context, MailboxContext profile, long folderId, String[] ids);
    /**
     * Callers must keep the argument order, because from, to, champId and position are all int and
     * the compiler cannot catch a swap between them.
     */
    Command createSearchCommand(Context context, MailboxContext profile, int from, int to, int champId, int position, MailboxSearch search);
    Command createDeleteMessagesCommand(Context context, MailboxContext profile, String[] ids);
    boolean logout(Context context, Account account);
    Command createLoadMailsCommand(Context context, LoadMailsParams params, RequestInitiator requestInitiator);
    Command createSyncCommand(Context context, MailboxContext profile);
    GetSearchSuggestionsCmd createSearchSuggestionsCommand(Context context, MailboxContext profile, String query);
    Command createFolderActionCommand(Context context, MailboxContext profile, MailBoxFolder folder, String[] messageIds);
    boolean isValidLogin(String login);
    Command createEmptyFolderCommand(Context applicationContext, MailboxContext databaseLayer);
    Command createCleanupCommand(Context context, MailboxContext contentComponent);
    LoadPreviewCommand createPreviewStreamCommand(Context context, MailboxContext profile, ImageParameters imageParameters, OutputStream outputStream);

    // Callers name some members in another form; these forward to the member that does the work.
    default Command createLoadMessageCommand(Context context, MailboxContext profile, String messageId, RequestInitiator requestInitiator) {
        // This overload takes a String id and a request initiator, unlike the abstract version
        // with a long id; the call site's argument types decide which one runs.
        return createLoadFolderCommand(context, profile, messageId, requestInitiator);
    }
    default Command createRequestCommand(Context context, LoadMailsParams params, RequestInitiator requestInitiator) {
        return createLoadMailsCommand(context, params, requestInitiator);
    }
    default Command createLoadFoldersCommand(Context context, MailboxContext profile) {
        return createCleanupCommand(context, profile);
    }
    /**
     * move takes a folder object and delegates to the folder-action factory, while
     * createMoveMessagesCommand takes a numeric folder id.
     */
    default Command move(Context context, MailboxContext profile, MailBoxFolder folder, String[] ids) {
        return createFolderActionCommand(context, profile, folder, ids);
    }
    default Command createMarkSpamCommand(Context context, MailboxContext profile, long spamFolderId, String[] ids) {
        // Marking as spam is a move: the ids go to the folder whose id the caller passes, so the
        // caller must resolve the spam folder id first.
        return createMoveMessagesCommand(context, profile, spamFolderId, ids);
    }
    /**
     * Like createRequestCommand, this gives the same command as createLoadMailsCommand for the
     * same params, so checking for new mail and a plain load share one implementation.
     */
    default Command createCheckNewCommand(Context context, LoadMailsParams params, RequestInitiator requestInitiator) {
        return createLoadMailsCommand(context, params, requestInitiator);
    }
    /**
     * Unsubscribing from a sender's mailings is a mail server (HTTP) feature; other transports
     * answer that the request is not supported.
     */
    default Command createUnsubscribeRequestCommand(Context context, MailboxContext profile, String[] ids) {
        // A new UnsupportedRequestCommand is created on every call; the profile and ids are
        // ignored.
        return new UnsupportedRequestCommand();
    }
    default Command createMarkNoSpamCommand(Context context, MailboxContext profile, String[] ids) {
        // Marking as not spam reuses the plain mark command with the same ids; no folder argument
        // is taken here.
        return createMarkMessagesCommand(context, profile, ids);
    }
    default GetSearchSuggestionsCmd createSearchSuggestionsCmd(Context context, MailboxContext profile, String query) {
        // Overriding createSearchSuggestionsCommand changes this alias as well, but overriding
        // this alias leaves the other method untouched.
        return createSearchSuggestionsCommand(context, profile, query);
    }
    default LoadPreviewCommand createLoadPreviewCommand(Context context, MailboxContext profile, ImageParameters imageParameters, OutputStream outputStream) {
        // Delegates to createPreviewCommand, not createPreviewStreamCommand, although both take
        // the same arguments.
        return createPreviewCommand(context, profile, imageParameters, outputStream);
    }
}
