/*
 * Fetches messages by UID from an IMAP folder, drops the UIDs the folder no longer holds and logs
 * each miss.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.util.log.Log;

class ImapUtils {

    private static final Log LOG = Log.getLog("ImapUtils");

    static Message[] getExistingMessages(IMAPFolder sourceFolder, long[] uids) throws MessagingException {
        // getMessagesByUID returns an array aligned with uids, with null for each UID not in the
        // folder, so index i ties a null back to its UID.
        Message[] messages = sourceFolder.getMessagesByUID(uids);
        List<Message> existingMessages = new ArrayList<Message>(messages.length);
        for (int i = 0; i < messages.length; i++) {
            Message m = messages[i];
            if (m != null) {
                existingMessages.add(m);
            } else {
                LOG.w("Message with uid " + uids[i] + " not found in folder " + sourceFolder.getFullName());
            }
        }
        // The returned array can be shorter than uids and then no longer lines up with it.
        return existingMessages.toArray(new Message[existingMessages.size()]);
    }

}
