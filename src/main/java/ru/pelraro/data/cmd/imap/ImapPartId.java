/*
 * Pairs a message id with a list of integers that locates one part inside that message; both are
 * stored as given, without copying.
 */
package ru.pelraro.data.cmd.imap;

import java.util.List;

class ImapPartId {
    public ImapPartId(ImapMessageId messageId, List path) {
        this.messageId = messageId;
        this.path = path;
    }

    public ImapMessageId getMessageId() {
        return messageId;
    }

    public List<Integer> getPath() {
        return path;
    }

    private ImapMessageId messageId;
    private List path;
}
