/*
 * Uploads a message to an IMAP folder identified either by its full name or by its database id.
 * With an id, a LoadFolderDirect command runs first to resolve the name. A failed lookup aborts
 * the group with an error, and an absent folder aborts it with ERROR_FOLDER_NOT_EXIST carrying the
 * id. When the store becomes available, the append command is queued with the resolved name and
 * flags, and this group acts as its progress listener. Progress is re-broadcast to the group's own
 * observers at half the reported value, and the append command's result becomes the group result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.Arrays;
import java.util.List;

import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailCommandStatus;

/**
 * If it's needed will retrieve the folder name from database and then upload the message to given
 * folder.
 *
 * @see ru.pelraro.data.cmd.imap.ImapAppendMessageToFolderCommand
 */
class ImapAppendMessageToFolderCommandGroup extends ImapCommandGroup
        implements ProgressObservable<ProgressData>, ProgressListener<ProgressData> {

    private final ProgressObservableDelegate progressDelegate = new ProgressObservableDelegate();

    /**
     * Null in the id-based constructor until the load step fills it in; set directly by the
     * name-based constructor.
     */
    private String folderFullName;
    private final MimeMessage message;
    private final Flags.Flag[] flags;


    public ImapAppendMessageToFolderCommandGroup(Context context, ImapActivationStateProvider imapActivationStateProvider,
                                                 boolean useSsl, long folderId, MimeMessage message,
                                                 Flags.Flag[] flags, String login, FolderState folderState) {
        super(context, imapActivationStateProvider, useSsl, login, folderState);
        this.message = message;
        // The flags are copied so that later changes to the caller's array do not alter what gets
        // appended.
        this.flags = Arrays.copyOf(flags, flags.length);
        // Load folder from db and then append the message
        AccountAndIdParams<Long> params = new AccountAndIdParams<Long>(folderId, login);
        // Placed at the front so the folder lookup runs ahead of any other queued commands.
        addCommandAtFront(new LoadFolderDirect(context, params));
    }

    public ImapAppendMessageToFolderCommandGroup(Context context, ImapActivationStateProvider imapActivationStateProvider,
                                                 boolean useSsl, String folderFullName, MimeMessage message,
                                                 Flags.Flag[] flags, String login, FolderState folderState) {
        super(context, imapActivationStateProvider, useSsl, login, folderState);
        this.message = message;
        this.flags = Arrays.copyOf(flags, flags.length);
        this.folderFullName = folderFullName;
    }

    public String getFolderFullName() {
        return folderFullName;
    }

    public MimeMessage getMessage() {
        return message;
    }

    protected void reportFolderNotExist(long fromId) {
        abortWithStatus(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(fromId));
    }

    @Override
    public void addObserver(ProgressListener observer) {
        progressDelegate.addObserver(observer);
    }

    @Override
    public List getObservers() {
        return progressDelegate.getObservers();
    }

    @Override
    protected Object onExecuteCommand(Command cmd, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof LoadFolderDirect) {
            LoadFolderDirect dbCmd = (LoadFolderDirect) cmd;
            // The result is read as a CommonResponse; a null response is treated as a failure and
            // is passed as-is into the error status.
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            long fromId= (Long) dbCmd.getParams().getId();
            if (response == null || response.isFailed()) {
                abortWithStatus(new CommandStatus.ERROR(response));
            } else {
                // A successful response with no object means no folder has that id.
                if(response.getObj() != null) {
                    folderFullName = ((MailBoxFolder) response.getObj()).getFullName();
                    // A folder record without a full name cannot be appended to, so the group
                    // aborts with a plain error.
                    if (folderFullName == null) {
                        abortWithStatus(new CommandStatus.ERROR());
                    }
                }else{
                    reportFolderNotExist(fromId);
                }
            }
        } else if(cmd instanceof ImapAppendMessageToFolderCommand){
            // Only the append command's result becomes the group result; the folder lookup's
            // result is never set.
            setResult(result);
        }
        return result;
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        // A Flags object is rebuilt from the copied array each time a store becomes available.
        Flags flags = new Flags();
        for (Flags.Flag flag : this.flags) {
            flags.add(flag);
        }
        // folderFullName must be set by this point: either it was passed in, or the load step
        // resolved it.
        ImapAppendMessageToFolderCommand.Params params = new ImapAppendMessageToFolderCommand.Params(message, folderFullName, flags);
        // Passing this group as the listener routes append progress through updateProgress.
        addCommand(new ImapAppendMessageToFolderCommand(params, store, this));
    }

    @Override
    public void removeObserver(ProgressListener observer) {
        progressDelegate.removeObserver(observer);
    }

    public void notifyObservers(ProgressData observerResult) {
        progressDelegate.notifyObservers(observerResult);
    }

    @Override
    public void updateProgress(ProgressData observerResult) {
        // Show the progress of the stage as half of global progress
        long progress = observerResult.getProgress() / 2;
        notifyObservers(new ProgressData(progress, observerResult.getAttachName(), false));
    }
}
