/*
 * Pairs a fetched IMAP message with the folder it came from, so search hits across folders can be
 * sorted and compared. Sorting uses the library's date-and-UID comparator, with the folder's full
 * name breaking ties. Equality and hashing instead use the message number, the folder and the
 * received date.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.MessageDateAndUidComparator;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.data.entities.MailBoxFolder;

class SearchItem implements Comparable<SearchItem> {
    private static final MessageDateAndUidComparator COMPARATOR = new MessageDateAndUidComparator();
    private final MailBoxFolder folder;
    private final Message message;

    public SearchItem(MailBoxFolder folder, Message message) {
        this.folder = folder;
        this.message = message;
    }

    @Override
    public int compareTo(SearchItem another) {
        int result = COMPARATOR.compare(message, another.message);
        // When the message comparator reports a tie, the folder full name decides, so equal
        // messages in differently named folders still get a definite order.
        if (result == 0) {
            return folder.getFullName().compareTo(another.folder.getFullName());
        }
        return result;
    }

    public Date getReceivedDate() {
        try {
            return message.getReceivedDate();
        } catch (MessagingException e) {
            // Wraps the checked exception so callers, including equals and hashCode, need not
            // declare it.
            throw new RuntimeException(e);
        }
    }

    public MailBoxFolder getFolder() {
        return folder;
    }

    public int getMessageNumber() {
        return message.getMessageNumber();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchItem that = (SearchItem) o;

        if (getMessageNumber() != that.getMessageNumber()) return false;
        if (!getFolder().equals(that.getFolder())) return false;
        return getReceivedDate().equals(that.getReceivedDate());

    }

    @Override
    public int hashCode() {
        int result = getFolder().hashCode();
        result = 31 * result + getReceivedDate().hashCode();
        result = 31 * result + getMessageNumber();
        return result;
    }
}
