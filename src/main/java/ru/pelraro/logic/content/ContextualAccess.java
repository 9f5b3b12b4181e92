package ru.pelraro.logic.content;

/**
 * An access guard bound to one mailbox context.
 */
public abstract class ContextualAccess implements Accessibility {

    private final MailboxContext mailboxContext;

    protected ContextualAccess(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }
}
