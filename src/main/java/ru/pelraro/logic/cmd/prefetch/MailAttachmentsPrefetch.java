/*
 * Prefetches the attachments of one message to storage through a chain of queued commands. The
 * constructor queues a database lookup of the message content. When that lookup finishes,
 * onExecuteCommand records the sender and id and queues SelectAttachments. The returned list is
 * then consumed one attachment at a time by prefetchNextAttach: each attachment is either skipped
 * or downloaded with AttachesDownloadCmd, and the end of each download moves on to the next
 * attachment. Downloaded bytes add up into the OK result and, under a limit, are taken off the
 * remaining budget; a missing message or attachment list gives one of two NOT_EXECUTED results
 * instead.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;

public class MailAttachmentsPrefetch extends OrdinaryPrefetch {
    private final static Log LOG = Log.getLog("MailAttachmentsPrefetch");
    private String messageId;
    private String from;
    private final Context context;

    /**
     * Work queue of attachments still to visit, consumed from the front by prefetchNextAttach and
     * replaced when SelectAttachments answers; it is synchronized because command callbacks touch
     * it.
     */
    private List<Attach> attachments;
    private final boolean unlimited;
    private long downloadedBytes = 0;
    /**
     * Remaining byte budget, lowered after each download by the bytes actually written; for
     * example a limit of 1000 becomes 400 after a 600-byte file, so a later 500-byte attachment is
     * skipped while a 300-byte one is fetched.
     */
    private long sizeLimit;

    public MailAttachmentsPrefetch(Context context, MailboxContext mailboxContext, String messageId) {
        this(context, mailboxContext, messageId, -1);
    }

    public MailAttachmentsPrefetch(Context context, MailboxContext mailboxContext, String messageId, long sizeLimit) {
        super(context, mailboxContext);
        this.context = context;
        attachments = Collections.synchronizedList(new ArrayList<>());
        this.messageId = messageId;
        this.sizeLimit = sizeLimit;
        // Only exactly -1 means unlimited; any other negative limit lets no attachment of
        // non-negative size pass the strict less-than check.
        this.unlimited = sizeLimit == -1;
        // Queued here, so the whole chain starts from this one lookup when the command runs.
        prefetchMailContent();
    }

    private String accountLogin() {
        return getLogin();
    }

    private void prefetchMailContent() {
        DirectoryRepository repository = DirectoryRepository.from(getContext());
        // With no external storage nothing is queued, so the chain never starts and no result is
        // set by this class.
        if (!repository.isExternalStorageAvailable()) {
            LOG.w("Attachments will not be prefetched because storage is unavailable");
            return;
        }
        SelectMailContent selectMailContent = new SelectMailContent(context, new SelectMailContent.Params(messageId, accountLogin()));
        addCommand(selectMailContent);
    }

    private boolean isUnlimited() {
        return unlimited;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object o = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectMailContent && o != null) {
            MailMessageContent content = (MailMessageContent) ((AsyncDbHandler.CommonResponse) o).getItem();
            if (content != null) {
                from = content.getFrom();
                // The id stored in the content replaces the one passed in and is used for the
                // attachment query and the prefetched-file checks.
                messageId = content.getId();
                addCommand(new SelectAttachments(context, new AccountAndIDParams<>(messageId, accountLogin())));
            } else {
                setResult(new MESSAGE_CONTENT_NOT_FOUND());
            }
        } else if (command instanceof SelectAttachments && o != null) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) o;
            // A failed response and a null list both end the chain with ATTACHMENTS_NOT_FOUND.
            if (!response.isFailed() && response.getList() != null) {
                attachments = Collections.synchronizedList(new ArrayList<>(response.getList()));
                LOG.d("Attachments list size = " + attachments.size());
                prefetchNextAttach();
            } else {
                setResult(new ATTACHMENTS_NOT_FOUND());
            }
        } else if (command instanceof AttachesDownloadCmd && o != null && !(o instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND)) {
            onAttachesDownloaded(o);
        }
        return o;
    }

    private void prefetchAttach(Attach attach) {
        // An attachment that is already prefetched queues no command, so the chain moves straight
        // on to the next attachment.
        if (!AttachmentHelper.isAttachPrefetched(context, getLogin(), messageId, from, attach)) {
            LOG.d("Attachment prefetcher");
            AttachesDownloadCmd cmd = new AttachesDownloadCmd(context, getMailboxContext(), Collections.singletonList(attach), from, messageId, null, null);
            addCommand(cmd);
        } else {
            prefetchNextAttach();
        }
    }

    /**
     * Takes the head of the queue, then either queues a download or recurses past an attachment
     * that is too large or already on disk. The OK result is set on every call with the running
     * total, so when the queue runs dry the last result is the full byte count. A long run of
     * skipped attachments deepens the recursion by one frame each.
     */
    private void prefetchNextAttach() {
        Attach attach;
        if (!attachments.isEmpty()) {
            attach = attachments.remove(0);
        } else {
            attach = null;
        }
        if (attach != null) {
            long fileSize = attach.getFileSizeInBytes();
            // The declared size is compared against the current remaining budget, not the original
            // limit.
            if (isUnlimited() || fileSize < sizeLimit) {
                LOG.d("Current attach path : " + attach.getPrefetchPath() + " with size : " + fileSize);
                prefetchAttach(attach);
            } else {
                prefetchNextAttach();
            }
        }
        CommandStatus.OK<Long> result = new CommandStatus.OK<>(downloadedBytes);
        setResult(result);
    }

    /**
     * Adds up the on-disk lengths of the files in the result map. After cancellation nothing is
     * counted, but the walk still continues; addCommand then drops every new download, so only
     * already-prefetched or oversized attachments are stepped over.
     */
    private void onAttachesDownloaded(Object result) {
        if (result instanceof CommandStatus.OK && !isCancelled()) {
            HashMap<Attach, AttachRequest.Result> hashMap = ((CommandStatus.OK<HashMap<Attach, AttachRequest.Result>>) result).getData();
            LOG.d("On attachments downloaded " + hashMap.size());
            long downloadBytes = 0;
            for (Map.Entry<Attach, AttachRequest.Result> entry : hashMap.entrySet()) {
                AttachRequest.Result downloaded = entry.getValue();
                File loadFile = downloaded.getLoadFile();
                long length = loadFile.length();
                downloadBytes += length;
            }
            LOG.d("Total attachments size bytes = " + downloadBytes);
            downloadedBytes += downloadBytes;
            LOG.d("Downloaded attaches size bytes = " + downloadedBytes);
            if (!isUnlimited()) {
                // The actual file length is subtracted, which can differ from the declared size
                // used in the check.
                sizeLimit = sizeLimit - downloadBytes;
            }
        }
        prefetchNextAttach();
    }

    /**
     * Failure result carrying zero bytes, set when the message content row is absent.
     */
    public static class MESSAGE_CONTENT_NOT_FOUND extends CommandStatus.NOT_EXECUTED<Long> {
        MESSAGE_CONTENT_NOT_FOUND() {
            super(0L);
        }
    }

    /**
     * Failure result carrying zero bytes, set when the attachment query fails or returns no list.
     */
    public static class ATTACHMENTS_NOT_FOUND extends CommandStatus.NOT_EXECUTED<Long> {
        ATTACHMENTS_NOT_FOUND() {
            super(0L);
        }
    }
}
