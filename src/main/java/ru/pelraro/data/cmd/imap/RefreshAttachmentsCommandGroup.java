/*
 * Downloads a message's attachments to local files, reports combined byte progress, and finishes
 * with the list of resulting local-file entries. The constructor queues a SelectMailContent lookup
 * at the front to read the sender. Once the IMAP store is ready, onStoreAvailable queues one
 * ImapLoadAttachCommand per entry. onExecuteCommand sends each finished command's result to a
 * handler: the mail-content handler stores the sender or aborts, and the attachment handler
 * records the file and sets the group result after the last load command. Each load command
 * reports progress back to this group, which adds the sizes of finished attachments before passing
 * the update to its own observers.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.serverapi.FolderState;

class RefreshAttachmentsCommandGroup extends ImapCommandGroup implements ProgressObservable<ProgressData>,
        ProgressListener<AttachRequest.ProgressData> {

    private final Context context;
    private final ImapValuesConverter converter = new ImapValuesConverter();
    /**
     * Attachment entries to download; load commands are added in this list's order.
     */
    private final List entries;
    private final String folder;
    private String from;
    /**
     * The most recently created load command; its completion sets the group result.
     */
    private Command lastCommand;
    /**
     * Sum of the declared sizes of attachments whose download has succeeded.
     */
    private long completedBytes;
    /**
     * Full name of the attachment whose load command is running; it is sent with every progress
     * update.
     */
    private String attachName;
    private final List files = new ArrayList();
    private final ProgressObservableDelegate progressDelegate = new ProgressObservableDelegate();
    /**
     * Maps each load command to the entry it downloads, so the handlers can recover the entry's
     * name and content id.
     */
    private Map commandEntries = new HashMap();

    public RefreshAttachmentsCommandGroup(Context applicationContext,
                                          ImapActivationStateProvider stateProvider,
                                          boolean useIDLE,
                                          List entries,
                                          String messageId,
                                          String folder,
                                          FolderState state) {
        super(applicationContext, stateProvider, useIDLE, folder, state);
        context = applicationContext;
        this.entries = entries;
        this.folder = folder;
        // With no message id or nothing to load, the group completes at once with an empty list
        // and runs no commands.
        if (messageId == null || entries.isEmpty()) {
            removeAllCommands();
            setResult(new CommandStatus.OK(Collections.emptyList()));
            return;
        }

        addCommandAtFront(new SelectMailContent(applicationContext, new SelectMailContent.Params(messageId, folder)));
    }

    /**
     * Registers this group as the command's progress observer and records the command in
     * lastCommand and commandEntries. The sender comes from the from field as it stands when the
     * command is built, and onMailContentLoaded is what sets that field.
     */
    private Command createLoadCommand(MailAttacheEntry attach, IMAPStore store) {
        ImapMessageId messageId = converter.parsePartId(attach.getPartId()).getMessageId();
        ImapLoadAttachCommand.Params params = new ImapLoadAttachCommand.Params(
                from,
                converter.toMessageId(messageId),
                attach
        );
        ImapLoadAttachCommand command = new ImapLoadAttachCommand(context, params, store, folder);
        command.addObserver(this);
        lastCommand = command;
        commandEntries.put(command, attach);
        return command;
    }

    /**
     * result and commandStatus are the same object. On success, the new local entry takes its size
     * and paths from the downloaded file and its name and content id from the original entry. A
     * failed download aborts the whole group.
     */
    private void onAttachLoaded(Command command, Object result, CommandStatus commandStatus) {
        if (result instanceof CommandStatus.OK) {
            AttachRequest.Result res = (AttachRequest.Result) commandStatus.getData();
            File loadFile = res.getLoadFile();
            MailAttacheEntry originEntry = (MailAttacheEntry) commandEntries.get(command);
            MailAttacheEntryLocalFile entry = new MailAttacheEntryLocalFile(
                    loadFile.length(),
                    originEntry.getFullName(),
                    loadFile.getAbsolutePath(),
                    loadFile.toURI().toString(),
                    originEntry.getCid()
            );
            files.add(entry);
            // Holds the running total of all finished attachments' sizes. Progress adds
            // the current download's bytes to it.
            completedBytes += ((ImapLoadAttachCommand) command).getParams().getAttach().getFileSizeInBytes();
            if (command == lastCommand) {
                setResult(new CommandStatus.OK(files));
            }
        } else {
            abortWithStatus(commandStatus);
        }
    }

    private void onMailContentLoaded(Object wrappedResult, AsyncDbHandler.CommonResponse res) {
        // A missing response, a failed query or a missing row aborts the group with an ERROR that
        // carries the raw result.
        if (res == null || res.isFailed() || res.getItem() == null) {
            abortWithStatus(new CommandStatus.ERROR(wrappedResult));
            return;
        }

        from = ((MailMessageContent) res.getItem()).getFrom();
    }

    @Override
    public void updateProgress(AttachRequest.ProgressData updated) {
        // The byte count is the finished attachments' total size plus what the current download has
        // reported.
        notifyObservers(new ProgressData(completedBytes + updated.getBytes(), attachName));
    }

    @Override
    public void removeObserver(ProgressListener listener) {
        progressDelegate.removeObserver(listener);
    }

    @Override
    public void addObserver(ProgressListener listener) {
        progressDelegate.addObserver(listener);
    }

    @Override
    public List getObservers() {
        return progressDelegate.getObservers();
    }

    public void notifyObservers(ProgressData data) {
        progressDelegate.notifyObservers(data);
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        // Adds one load command per entry, in list order, so the last entry's command becomes
        // lastCommand.
        for (MailAttacheEntry entry : (List<MailAttacheEntry>) entries) {
            addCommand(createLoadCommand(entry, store));
        }
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        boolean isLoadCommand = command instanceof ImapLoadAttachCommand;
        if (isLoadCommand) {
            // Set before the command runs, so the progress updates it sends carry its name.
            attachName = ((MailAttacheEntry) commandEntries.get(command)).getFullName();
        }
        Object wrappedResult = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectMailContent) {
            onMailContentLoaded(wrappedResult, (AsyncDbHandler.CommonResponse) wrappedResult);
        } else if (isLoadCommand) {
            onAttachLoaded(command, wrappedResult, (CommandStatus) wrappedResult);
        }
        return wrappedResult;
    }
}
