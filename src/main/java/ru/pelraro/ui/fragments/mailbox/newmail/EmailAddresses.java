/*
 * Holds the To, Cc and Bcc address lists; they are stored and returned exactly as given, without
 * copying.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import java.util.List;

public class EmailAddresses {
    private final List to;
    private final List cc;
    private final List bcc;

    public EmailAddresses(List to, List cc, List bcc) {
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
    }

    public List getBcc() {
        return bcc;
    }

    public List getCc() {
        return cc;
    }

    public List getTo() {
        return to;
    }
}
