/*
 * Copies a list item by calling the copy constructor of its own concrete type, so the copy always
 * has the input's class. There is one method per item kind, and callers reach it through
 * acceptVisitor rather than by checking types.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;

/**
 * Methods return the raw MailListItem type, matching the Object returns of the visitor interface.
 */
public class MailListItemCopyVisitor implements MailListItemVisitor<MailListItem<?>> {
    @Override
    public MailListItem visitMailMessage(MailMessage mailMessage) {
        return new MailMessage(mailMessage);
    }

    @Override
    public MailListItem visitMetaThread(MetaThread metaThread) {
        return new MetaThread(metaThread);
    }

    @Override
    public MailListItem visitPinnedMailsThread(PinnedMailsVirtualThread pinnedMailsThread) {
        return new PinnedMailsVirtualThread(pinnedMailsThread);
    }

    @Override
    public MailListItem visitThreadRepresentation(MailThreadRepresentation mailThreadRepresentation) {
        return new MailThreadRepresentation(mailThreadRepresentation);
    }

    @Override
    public MailListItem visitMailThread(MailThread mailThread) {
        return new MailThread(mailThread);
    }
}
