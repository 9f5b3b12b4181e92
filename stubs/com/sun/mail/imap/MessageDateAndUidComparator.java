// Stand-in for a class of the provider's modified JavaMail, which no registry serves: orders fetched messages newest
// first by received date (INTERNALDATE), and messages with the same date by UID, newest first.
package com.sun.mail.imap;

import java.util.Comparator;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.UIDFolder;

public class MessageDateAndUidComparator implements Comparator<Message> {

    @Override
    public int compare(Message first, Message second) {
        try {
            int result = second.getReceivedDate().compareTo(first.getReceivedDate());
            if (result == 0 && first.getFolder() instanceof UIDFolder) {
                result = Long.compare(((UIDFolder) second.getFolder()).getUID(second),
                        ((UIDFolder) first.getFolder()).getUID(first));
            }
            return result;
        } catch (MessagingException e) {
            throw new RuntimeException(e);
        }
    }
}
