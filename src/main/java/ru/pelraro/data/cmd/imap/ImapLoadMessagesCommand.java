/*
 * Loads one window of messages from an IMAP folder for a requested index range and converts them
 * into MailMessage entities, together with fresh folder counts. performRequest looks up the server
 * folder and returns an empty result when the folder cannot hold messages or is empty. Otherwise
 * it opens the folder read-only, calls fetchMessagesInRange, checks cancellation and hands the
 * slice to the inherited fetchAndConvertMessages. fetchMessagesInRange fetches a block of
 * messages, loads their internal dates, loads UIDs only for messages that share a received date,
 * sorts the block and copies out the requested slice. The activation state provider is told that
 * activation finished both on the empty path and in the finally block.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;
import com.sun.mail.imap.MessageDateAndUidComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.util.log.Log;

class ImapLoadMessagesCommand extends BaseMessagesFetchCommand<ImapLoadMessagesCommand.Params, ImapLoadMessagesCommand.Result> {

    private static final Log log = Log.getLog("ImapLoadMessagesCommand");

    /**
     * Request key made of folder plus range; equals and hashCode use both and expect them
     * non-null, while toString shows only the range.
     */
    public static class Params {
        private final MailBoxFolder folder;
        private final Range range;

        public Params(MailBoxFolder folder, Range range) {
            this.folder = folder;
            this.range = range;
        }

        /**
         * Static accessor the command uses to read the folder; it returns the same value as
         * getFolder.
         */
        static MailBoxFolder folderOf(Params params) {
            return params.folder;
        }

        public MailBoxFolder getFolder() {
            return folder;
        }

        public Range getRange() {
            return range;
        }

        @Override
        public boolean equals(Object another) {
            if (this == another) {
                return true;
            }
            if (another == null || getClass() != another.getClass()) {
                return false;
            }

            Params params = (Params) another;

            return folder.equals(params.folder) && range.equals(params.range);

        }

        @Override
        public int hashCode() {
            int result = folder.hashCode();
            result = 31 * result + range.hashCode();
            return result;
        }

        @Override
        public String toString() {
                return new StringBuilder()
                    .append("Params{")
                    .append("mSelectRange=")
                    .append(range)
                    .append('}')
                    .toString();
        }
    }

    /**
     * Carries the folder with server counts (or the request folder on the empty path) and the
     * converted messages.
     */
    public static class Result {
        private final MailBoxFolder folder;
        private final List<MailMessage> messages;

        public Result(MailBoxFolder folder, List<MailMessage> messages) {
            this.folder = folder;
            this.messages = messages;
        }

        public MailBoxFolder getFolder() {
            return folder;
        }

        public List<MailMessage> getMessages() {
            return messages;
        }

    }
    /**
     * Notified when this load finishes, whether it returned early or went through the fetch.
     */
    private final ImapActivationStateProvider activationStateProvider;

    public ImapLoadMessagesCommand(Params params, IMAPStore imapStore, ImapActivationStateProvider activationStateProvider) {
        super(params, imapStore);
        this.activationStateProvider = activationStateProvider;
    }

    /**
     * Returns, in input order, every message whose received date occurs at least twice; the first
     * pass splits dates into seen and repeated sets, the second collects matches. Example: dates
     * A, B, A, C give [m0, m2]. Only these messages get UIDs fetched, so the comparator has UIDs
     * to order equal dates by. Null dates are grouped like any other value because HashSet accepts
     * null.
     */
    private Message[] getMessagesWithDuplicateDates(Message[] messages) throws MessagingException {
        Set<Date> added = new HashSet<>();
        Set<Date> dupes = new HashSet<>();

        for (Message m : messages) {
            Date date = m.getReceivedDate();
            if (added.contains(date)) {
                dupes.add(date);
            } else {
                added.add(date);
            }
        }

        // Capacity guess: each repeated date has at least two messages.
        List<Message> dateDupeMessageList = new ArrayList<>(dupes.size() * 2);
        for (Message message : messages) {
            Date sentDate = message.getReceivedDate();
            if (dupes.contains(sentDate)) {
                dateDupeMessageList.add(message);
            }
        }

        return dateDupeMessageList.toArray(new Message[dateDupeMessageList.size()]);
    }

    private Message[] fetchMessagesInRange(Folder folder, Range range) throws MessagingException {
        // The requested range is first clipped to the folder's message count.
        Range folderRange = Range.fromOffsetAndLength(0, folder.getMessageCount());
        range = range.intersect(folderRange);

        // Window size is the clipped last index rounded up to the next multiple of 500, capped at
        // the folder size; shift(1) turns it into 1-based message numbers as Folder.getMessages
        // expects.
        Range realRange = Range.fromOffsetAndLength(0, ((range.getLastIndex() / 500) + 1) * 500)
                .intersect(folderRange)
                .shift(1);

        // Slides the window so its last number equals the folder size, so the block ends at the
        // folder's last message. Example with 1200 messages and range 0..19: last index 19 gives
        // size 500, window 1..500, moved by 1200 - 500 to 701..1200.
        realRange = realRange.shift(folderRange.getLength() - realRange.getLastIndex());

        long fetchStart = System.currentTimeMillis();
        Message[] messages = folder.getMessages(realRange.getOffset(), realRange.getLastIndex());
        // Internal dates are fetched for the whole block before sorting; UIDs only for messages
        // with a duplicate date.
        fetchInternalDate(folder, messages);
        fetchUid(folder, getMessagesWithDuplicateDates(messages));
        // The range offset then indexes into this sorted block, not into raw folder positions.
        Arrays.sort(messages, new MessageDateAndUidComparator());
        @SuppressWarnings("UnnecessaryLocalVariable")
        int resultLength = range.getLength();
        Message[] result = new Message[resultLength];
        System.arraycopy(messages, range.getOffset(), result, 0, resultLength);

        long fetchEnd = System.currentTimeMillis();
        float approxAverage = (float)(fetchEnd-fetchStart)/(float) messages.length;
        String message = String.format("Time table fetch took %dms. Approx. %sms per item. %d items fetched.", (fetchEnd - fetchStart), approxAverage, messages.length);
        log.d(message);

        return result;
    }

    /**
     * Starts from the request folder via MailBoxFolder.map and sets total and unread counts from
     * the server folder; called before the folder is opened.
     */
    private MailBoxFolder buildFolderInfo(Folder folder) throws MessagingException {
        MailBoxFolder res = new MailBoxFolder();
        MailBoxFolder.map(Params.folderOf(getParams()), res);
        res.setMessagesCount(folder.getMessageCount());
        res.setUnreadMessagesCount(folder.getUnreadMessageCount());
        return res;
    }

    @Override
    protected Result performRequest(IMAPStore store) throws MessagingException {
        MailBoxFolder folder = getParams().getFolder();
        // The INBOX fallback only affects this log line; the lookup below passes the full name
        // unchanged.
        String folderId = folder.getFullName() != null ? folder.getFullName() : "INBOX";
        String message = String.format("Processing request for messages range %d:%d in folder %s", getParams().getRange().getOffset(), getParams().getRange().getLastIndex(), folderId);
        log.d(message);
        Folder folder1 = store.getFolder(getParams().getFolder().getFullName());
        // Folders that cannot hold messages, or hold none, end here with the request folder and an
        // empty list, skipping open and close.
        if ((folder1.getType() & Folder.HOLDS_MESSAGES) == 0 || folder1.getMessageCount() <= 0) {
            activationStateProvider.onImapActivationFinished();
            return new Result(Params.folderOf(getParams()), Collections.<MailMessage>emptyList());
        }

        try {
            MailBoxFolder info = buildFolderInfo(folder1);
            folder1.open(Folder.READ_ONLY);
            Message[] messages = fetchMessagesInRange(folder1, getParams().getRange());
            // Cancellation is checked after the sequence fetch and before conversion.
            checkCancelled();
            List<MailMessage> fetchedItems = fetchAndConvertMessages(folder1, Params.folderOf(getParams()), messages);
            return new Result(info, fetchedItems);
        } finally {
            closeFolder(folder1);
            activationStateProvider.onImapActivationFinished();
        }
    }
}
