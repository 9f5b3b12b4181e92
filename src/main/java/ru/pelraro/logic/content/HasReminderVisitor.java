/*
 * Reads the reminder state of a mail list item. Mail messages and thread representations report
 * their own state, while mail threads, pinned-mail virtual threads and meta threads always give
 * NO_REMIND.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;

public class HasReminderVisitor implements MailListItemVisitor<MailItem.RemindState> {
    @Override
    public MailItem.RemindState visitMailMessage(MailMessage item) {
        return item.hasReminder();
    }

    @Override
    public MailItem.RemindState visitThreadRepresentation(MailThreadRepresentation item) {
        return item.hasReminder();
    }

    /**
     * A whole thread has no reminder state of its own here, so the result is NO_REMIND regardless
     * of its contents.
     */
    @Override
    public MailItem.RemindState visitMailThread(MailThread item) {
        return MailItem.RemindState.NO_REMIND;
    }

    @Override
    public MailItem.RemindState visitPinnedMailsThread(PinnedMailsVirtualThread item) {
        return MailItem.RemindState.NO_REMIND;
    }

    @Override
    public MailItem.RemindState visitMetaThread(MetaThread item) {
        return MailItem.RemindState.NO_REMIND;
    }
}
