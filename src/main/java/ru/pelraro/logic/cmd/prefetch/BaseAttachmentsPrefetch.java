/*
 * Downloads attachments in the background within a byte budget. When external storage is
 * available, the files already in the incoming attachment directory are collected and measured,
 * and their size is subtracted from the configured limit. If budget remains, the subclass's load
 * command runs and its result becomes the list of pending mails. A MailAttachmentsPrefetch is then
 * queued for each mail in turn, and every successful download lowers the budget. The chain of
 * steps is driven entirely by onExecuteCommand, which reacts to each finished command by queuing
 * the next one.
 */
package ru.pelraro.logic.cmd.prefetch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.fs.CollectAllFilesOnDirectoriesRecursiveCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public abstract class BaseAttachmentsPrefetch<V extends Command<?, ?>> extends OrdinaryPrefetch {

    private final Log log = Log.getLog("BaseAttachmentsPrefetch");
    private final MailboxContext mailboxContext;
    /**
     * Mails whose attachments still wait to be fetched. The subclass's list replaces it when the
     * load command completes, and mails are consumed from its head.
     */
    private List pendingMails = new ArrayList();
    private final Command loadMailsCommand;
    private final DirectoryRepository directoryRepository;
    /**
     * Files already stored in the incoming attachment directory, with .nomedia markers left out.
     * It is a set, so a file reported twice is counted once.
     */
    private final Set attachmentFiles;
    /**
     * Total budget in bytes, equal to the configured megabytes times 0x100000 (1 048 576). For
     * example, 50 MB gives 52 428 800 bytes.
     */
    private final long prefetchLimitBytes;
    /**
     * Remaining budget. It starts at the full limit, is reset once stored files are measured, and
     * shrinks with each download.
     */
    private long freeBytes;

    public BaseAttachmentsPrefetch(CommonDataManager manager, MailboxContext mailboxContext, Command command) {
        super(manager, mailboxContext);
        this.mailboxContext = mailboxContext;
        loadMailsCommand = command;
        directoryRepository = Locator.from(getContext()).locate(DirectoryRepository.class);
        attachmentFiles = new HashSet();
        // The long literal makes the product a long, so large megabyte values cannot overflow int
        // arithmetic.
        prefetchLimitBytes = ConfigurationRepository.from(getContext()).getConfiguration().getPrefetchAttachmentsLimitSizeMb() * 0x100000L;
        freeBytes = prefetchLimitBytes;
        // This must run after loadMailsCommand is assigned, because scanIncomingAttachments may
        // queue that command directly.
        startPrefetch();
    }

    private void scanIncomingAttachments() {
        final File incomingAttachDir = directoryRepository.getIncomingAttachDir(getLogin());
        // With no attachment directory nothing is stored yet, so the whole budget stays free and
        // mails are loaded right away.
        if (incomingAttachDir == null || !incomingAttachDir.exists()) {
            addCommand(loadMailsCommand);
            return;
        }
        addCommand(new CollectAllFilesOnDirectoriesRecursiveCmd(Collections.singleton(incomingAttachDir)));
    }

    private void startPrefetch() {
        // Without external storage no command is queued, so the group finishes having done
        // nothing.
        if (!DirectoryRepository.from(getContext()).isExternalStorageAvailable()) {
            log.w("Attachments will not be prefetched because storage is unavailable");
            return;
        } else {
            scanIncomingAttachments();
            return;
        }
    }

    private void onAttachmentsSizeCalculated(long size) {
        log.d((new StringBuilder()).append("All attachments size bytes = ").append(size).toString());
        // Example: a 52 428 800-byte limit with 40 000 000 bytes already stored leaves 12 428 800
        // bytes. If stored files meet or exceed the limit, mails are never loaded.
        freeBytes = prefetchLimitBytes - size;
        log.d((new StringBuilder()).append("Free memory for prefetch attachments size bytes  = ").append(freeBytes).toString());
        if(freeBytes > 0) {
            addCommand(loadMailsCommand);
        }
    }

    @SuppressWarnings("unchecked")
    private void onFilesCollected(Collection collection) {
        File f;
        for (Iterator iterator = ((Collection) collection).iterator(); iterator.hasNext(); ) {
            f = (File) iterator.next();
            // .nomedia marker files are skipped, so they neither count as attachments nor add to
            // the measured size.
            if(!f.getName().equals(".nomedia")) {
                attachmentFiles.add(f);
            }
        }

        log.d((new StringBuilder()).append("All attachments files size = ").append(attachmentFiles.size()).toString());
        // An empty directory skips the size step and loads mails with the full budget.
        if(attachmentFiles.size() != 0) {
            addCommand(new CalculateSizeAttachments(attachmentFiles));
        } else {
            addCommand(loadMailsCommand);
        }
    }

    private void onAttachmentDownloaded(long size) {
        log.d((new StringBuilder()).append("Downloaded attachments size bytes = ").append(size).toString());
        freeBytes -= size;
        log.d((new StringBuilder()).append("Free memory for prefetch attachments size bytes  = ").append(freeBytes).toString());
        // Once the budget reaches zero or goes below it, no further mail is requested and the
        // remaining pending mails stay unfetched.
        if(freeBytes > 0) {
            requestNextAttachment();
        }
    }

    private void requestNextAttachment() {
        if (!pendingMails.isEmpty()) {
            // Each mail is removed before its command is queued, so it is requested only once. The
            // command receives the budget that remains at that moment.
            final MailMessage headInfo = (MailMessage) pendingMails.remove(0);
            addCommand(new MailAttachmentsPrefetch(getContext(), mailboxContext, headInfo.getId(), freeBytes));
        }
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        final Object result = super.onExecuteCommand(command, selector);
        log.d((new StringBuilder()).append("Command ").append(command).append(" completed with result : ").append(result).toString());
        // A null result queues no follow-up for any step type, so the chain stops here.
        if (result == null) {
            return result;
        }
        if (command instanceof CollectAllFilesOnDirectoriesRecursiveCmd) {
            onFilesCollected((Collection) result);
        } else if (command instanceof CalculateSizeAttachments) {
            onAttachmentsSizeCalculated((Long) result);
        } else if (command == loadMailsCommand) {
            // The subclass's list is wrapped in a synchronized view and consumed by
            // requestNextAttachment.
            pendingMails = Collections.synchronizedList(extractMails(result));
            log.d((new StringBuilder()).append(pendingMails.size()).append(" headers with attaches to prefetch").toString());
            requestNextAttachment();
        } else if (command instanceof MailAttachmentsPrefetch && NetworkCommand.statusOK(result) && !isCancelled()) {
            onAttachmentDownloaded((Long) ((CommandStatus.OK) result).getData());
        }
        return result;
    }

    /**
     * Turns the load command's result into a list of MailMessage objects. The list must support
     * remove(0) unless it is empty.
     */
    public abstract List extractMails(Object obj);

}
