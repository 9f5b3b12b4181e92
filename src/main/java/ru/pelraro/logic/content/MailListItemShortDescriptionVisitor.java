/*
 * Builds short one-line labels for list items, giving the kind and its message, thread or folder
 * ids. describeAll joins them for a whole list.
 */
package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;

public class MailListItemShortDescriptionVisitor implements MailListItemVisitor<String> {

    /**
     * Casts the raw list unchecked, so a non-MailListItem element throws ClassCastException. Each
     * label is followed by "\n", the last one included. An empty list gives "" and two items give
     * "label1\nlabel2\n".
     */
    public static String describeAll(List mailListItems) {
        MailListItemShortDescriptionVisitor visitor = new MailListItemShortDescriptionVisitor();
        StringBuilder sb = new StringBuilder();
        for (MailListItem item : (List<MailListItem>) mailListItems) {
            // The cast is needed because visitor methods are declared to return Object.
            sb.append((String) item.acceptVisitor(visitor));
            sb.append("\n");
        }
        return sb.toString();
    }

    @Override
    public String visitMailMessage(MailMessage mailMessage) {
        return "MailMessage(id=" + mailMessage.getMailMessageId() + ", folderId=" + mailMessage.getFolderId() + ")";
    }

    @Override
    public String visitMetaThread(MetaThread metaThread) {
        return "MetaThread(" + metaThread.getFolderId() + ")";
    }

    @Override
    public String visitPinnedMailsThread(PinnedMailsVirtualThread pinnedMailsThread) {
        // Carries no ids, so every pinned thread prints the same text.
        return "VirtualThread Pinned";
    }

    @Override
    public String visitThreadRepresentation(MailThreadRepresentation mailThreadRepresentation) {
        return "MailThreadRepresentation(lastMessageId=" + mailThreadRepresentation.getLastMessageId() + ", threadId=" + mailThreadRepresentation.getMailThreadId() + ", folderId=" +
                mailThreadRepresentation.getFolderId() + ")";
    }

    @Override
    public String visitMailThread(MailThread mailThread) {
        return "MailThread(id=" + mailThread.getId() + ")";
    }
}
