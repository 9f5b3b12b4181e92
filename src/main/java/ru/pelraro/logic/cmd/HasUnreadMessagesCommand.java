package ru.pelraro.logic.cmd;

import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * True if any item is unread. Only plain messages and thread representations can report unread;
 * threads, meta threads and pinned threads never do. An empty list gives false.
 */
public class HasUnreadMessagesCommand extends Command<List<MailListItem<?>>, Boolean> {

    private final MailListItemVisitor visitor = new MailListItemVisitor();

    public HasUnreadMessagesCommand(List<MailListItem<?>> refs) {
        super(refs);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs on the COMPUTATION executor rather than the caller's thread.
        return executorSelector.getSingleCommandExecutor("COMPUTATION");
    }

    @Override
    protected Boolean onExecute(ExecutorSelector executorSelector) {
        final List<MailListItem<?>> items = getParams();
        // Stops at the first unread item.
        for (MailListItem<?> item : items) {
            if (item.acceptVisitor(visitor)) {
                return true;
            }
        }

        return false;
    }

    private static class MailListItemVisitor implements ru.pelraro.logic.content.MailListItemVisitor<Boolean> {

        @Override
        public Boolean visitMailThread(MailThread mailThread) {
            return false;
        }

        @Override
        public Boolean visitMailMessage(MailMessage mailMessage) {
            return mailMessage.isUnread();
        }

        @Override
        public Boolean visitMetaThread(MetaThread metaThread) {
            return false;
        }

        @Override
        public Boolean visitThreadRepresentation(MailThreadRepresentation thread) {
            return thread.isUnread();
        }

        @Override
        public Boolean visitPinnedMailsThread(PinnedMailsVirtualThread thread) {
            return false;
        }
    }

}
