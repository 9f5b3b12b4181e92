/*
 * One callback per concrete list item type. R names the intended result, but each method is
 * declared to return Object. Implementations narrow it covariantly, and callers holding only this
 * interface, such as describeAll, must cast.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;

public interface MailListItemVisitor<R> {
    Object visitMailMessage(MailMessage mailMessage);

    Object visitMetaThread(MetaThread metaThread);

    Object visitPinnedMailsThread(PinnedMailsVirtualThread pinnedMailsThread);

    Object visitThreadRepresentation(MailThreadRepresentation mailThreadRepresentation);

    Object visitMailThread(MailThread mailThread);
}
