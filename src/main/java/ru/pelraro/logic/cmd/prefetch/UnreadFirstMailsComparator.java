package ru.pelraro.logic.cmd.prefetch;

import java.io.Serializable;
import java.util.Comparator;

import ru.pelraro.data.entities.MailMessage;

/**
 * Orders mails for prefetch: unread mails first, then, among equals, the mails of the given
 * folder before mails of other folders. Other ties keep their order (the sort is stable).
 */
public class UnreadFirstMailsComparator implements Comparator<MailMessage>, Serializable {

    private static final long serialVersionUID = 1L;

    private final long folderId;

    public UnreadFirstMailsComparator(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public int compare(MailMessage lhs, MailMessage rhs) {
        int byUnread = Boolean.compare(rhs.isUnread(), lhs.isUnread());
        if (byUnread != 0) {
            return byUnread;
        }
        return Boolean.compare(rhs.getFolderId() == folderId, lhs.getFolderId() == folderId);
    }
}
