/*
 * Converts between IMAP message data and the string ids used for messages and their parts. A
 * message id is timestamp/uid/folder, with both numbers zero-padded to 19 digits and the folder
 * escaped so it holds no slash. A part id appends numeric path segments. The parse methods reverse
 * the create methods and throw the unchecked ParseException on malformed input, which
 * isValidMessageId turns into a boolean.
 */
package ru.pelraro.data.cmd.imap;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;

class ImapValuesConverter {

    private String[] toAddressStrings(Address[] addresses) {
        if (addresses == null) {
            // Null means no addresses and yields an empty array, so joinAddresses then returns an
            // empty string.
            return new String[0];
        }
        String[]ret = new String[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            // Each address is cast to InternetAddress, and toUnicodeString renders it in Unicode
            // form.
            ret[i] = ((InternetAddress) addresses[i]).toUnicodeString();
        }
        return ret;
    }

    private String unescapeValue(String value) {
        // Undoes escapeValue in reverse order. A "&#39;" that was in the original name was
        // percent-encoded, so only the ones escapeValue added are turned back into quotes.
        return Uri.decode(value.replace("&#39;", "'"));
    }

    public String toMessageId(ImapMessageId imapId) {
        return createMessageId(imapId.getFolderName(), imapId.getTimestamp(), imapId.getUid());
    }

    public String escapeValue(String folderFullName) {
        // Uri.encode percent-encodes '/', so the folder name cannot add separators to an id, but
        // it leaves apostrophes as they are; those are then replaced with &#39;.
        return Uri.encode(folderFullName).replace("'", "&#39;");
    }

    @NonNull
    public String createMessageId(String folderFullName, long timestamp, long uid) {
        // Example: timestamp 5, uid 42 and folder INBOX give
        // 0000000000000000005/0000000000000000042/INBOX.
        return String.format("%019d/%019d/%s", timestamp, uid, escapeValue(folderFullName));
    }

    public String createPartId(String messageId, List<Integer> path) {
        // Example: path [1, 2] appended to a message id gives messageId/1/2.
        return messageId + "/" + TextUtils.join("/", path);
    }

    public boolean isValidMessageId(String messageId) {
        try {
            parseMessageId(messageId);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public String joinAddresses(Address... addresses) {
        return TextUtils.join(", ", toAddressStrings(addresses));
    }

    public ImapMessageId parseMessageId(String messageId) throws ParseException {
        String[] parts = messageId.split("/");
        // Exactly three segments are required; an id built by createMessageId has a slash-free
        // folder, so it always splits this way.
        if (parts.length != 3) {
            throw new ParseException("Invalid messageId " + messageId);
        }
        try {
            return new ImapMessageId(unescapeValue(parts[2]), Long.parseLong(parts[0], 10), Long.parseLong(parts[1], 10));
        } catch (NumberFormatException e) {
            throw new ParseException("Invalid messageId " + messageId, e);
        }
    }

    public ImapPartId parsePartId(String partId) throws ParseException {
        String[] parts = TextUtils.split(partId, "/");
        // At least one numeric segment is required after the three message-id segments.
        if (parts.length < 4) {
            throw new ParseException("Invalid partId " + partId);
        }
        ImapMessageId messageId = parseMessageId(parts[0] + "/" + parts[1] + "/" + parts[2]);
        List<Integer> numericParts = new ArrayList<Integer>(parts.length - 2);
        for (int i = 3; i < parts.length; i++) {
            try {
                numericParts.add(Integer.parseInt(parts[i]));
            } catch (NumberFormatException e) {
                throw new ParseException("Invalid partId " + partId, e);
            }
        }

        return new ImapPartId(messageId, numericParts);
    }

    /**
     * Unchecked, so the throws clauses only document it and callers may let it propagate.
     */
    public static class ParseException extends RuntimeException {

        private static final long serialVersionUID = 9099183101675103028L;

        public ParseException(String detailMessage) {
            super(detailMessage);
        }

        public ParseException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

    }

}
