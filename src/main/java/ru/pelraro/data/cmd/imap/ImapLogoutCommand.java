/*
 * Closes the given IMAP store and returns an empty result; the command takes no parameters, so
 * null is passed as params.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;

import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapLogoutCommand extends ImapCommand<Void, EmptyResult> {
    public ImapLogoutCommand(IMAPStore store) {
        super(null, store);
    }

    @Override
    protected EmptyResult performRequest(IMAPStore store) throws MessagingException {
        store.close();
        return new EmptyResult();
    }
}
