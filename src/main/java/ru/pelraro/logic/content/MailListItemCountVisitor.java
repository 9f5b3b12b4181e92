/*
 * Counts the messages a list item stands for. A single message counts 1 and a thread
 * representation counts its getMessagesCount. Meta, pinned and plain threads count 0.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;

public class MailListItemCountVisitor implements MailListItemVisitor<Integer> {
    @Override
    public Integer visitMailMessage(MailMessage mailMessage) {
        return 1;
    }

    @Override
    public Integer visitMetaThread(MetaThread metaThread) {
        return 0;
    }

    @Override
    public Integer visitPinnedMailsThread(PinnedMailsVirtualThread pinnedMailsThread) {
        return 0;
    }

    @Override
    public Integer visitThreadRepresentation(MailThreadRepresentation mailThreadRepresentation) {
        // The count is boxed into an Integer, as are the constants in the other methods.
        return mailThreadRepresentation.getMessagesCount();
    }

    @Override
    public Integer visitMailThread(MailThread mailThread) {
        return 0;
    }
}
